/*
 * Drives fingerprint collection in three ways: a blocking collect that returns a Base64 request
 * payload, an asynchronous collect that reports through CallbackDispatcher, and a lookup of the
 * cached fingerprint. Both collect methods also start CcidFlow on AsyncExecutor next to the
 * fingerprint work. The blocking path first waits on a CountdownTimer for
 * CommConstants.signResult. When that yields nothing, it builds a JSON body from
 * EncryptStep.requestBody or, if that body is too small, by encrypting
 * FeatureCollectStep.featureCache itself. release registers the CcidFlow and FingerManager steps,
 * then runs the PreSignManager steps in the background.
 */
package cn.com.dorrario.dfp.comm.collect;

import android.text.TextUtils;

import cn.com.dorrario.dfp.app.report.CcidFlow;
import cn.com.dorrario.dfp.comm.callback.TaskCallback;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.network.obj.CallbackDispatcher;
import cn.com.dorrario.dfp.comm.network.obj.DFPCallback;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.finger.collect.FingerprintCollector;
import cn.com.dorrario.dfp.finger.core.FingerManager;
import cn.com.dorrario.dfp.finger.core.build.CacheLookupStep;
import cn.com.dorrario.dfp.finger.core.build.EncryptStep;
import cn.com.dorrario.dfp.finger.core.build.FeatureCollectStep;
import cn.com.dorrario.dfp.presign.PreSignManager;
import cn.com.dorrario.dfp.util.AsyncExecutor;
import cn.com.dorrario.dfp.util.CountdownTimer;
import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.Logger;
import cn.com.dorrario.dfp.util.crypto.Crypto;
import cn.com.dorrario.dfp.util.crypto.KeyParser;
import cn.com.dorrario.dfp.util.crypto.RsaCipher;

import java.util.Map;
import java.util.concurrent.Callable;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

public class FingerCollector {

    /**
     * Encrypts the cached feature map with the two keys from DeviceUtils and stores the Base64
     * ciphertext under inputItem. It then joins both keys as hex, encrypts that with the
     * configured public key and stores it under bsk. Any failure is printed and leaves requestBody
     * partly filled, for example with inputItem but no bsk.
     */
    public void fillEncryptedFields(JSONObject requestBody) {
        Logger.logDebug("finger collect" + FeatureCollectStep.featureCache.toString());
        JSONObject encryptedData = new JSONObject(FeatureCollectStep.featureCache);
        try {
            String keyA = DeviceUtils.getRandomKeyA();
            String keyB = DeviceUtils.getRandomKeyB();
            // The JSON text of the feature map, not the map object, is what gets encrypted.
            byte[] encryptedInput = Crypto.encrypt(keyA.getBytes(), keyB.getBytes(), encryptedData.toString().getBytes());
            requestBody.put("inputItem", new String(Base64.encode(encryptedInput)));
            // bse is written as the integer 3 here, while the cached-body branch of
            // collectFingerprint copies it with getString.
            requestBody.put("bse", 3);
            String pubKey = ConfigManager.getInstance().getPublicKey();
            // The public key string carries both halves after a two-character prefix
            byte[] encodedKey = RsaCipher.encrypt(KeyParser.parsePublicKey(pubKey.substring(2, 66), pubKey.substring(66), RsaCipher.CURVE, RsaCipher.DOMAIN_PARAMS), DeviceUtils.toHex(keyA + keyB).getBytes());
            requestBody.put("bsk", new String(Base64.encode(encodedKey)));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Holder idiom: the single shared instance is created when getInstance first touches
     * InstanceHolder.
     */
    private static class InstanceHolder {
        public static final FingerCollector instance = new FingerCollector();
    }

    public static FingerCollector getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns one of three strings. It returns the sign result when one arrives, or the message of
     * a result with code 1 or 2 after dispatching that result to the registered callbacks.
     * Otherwise it returns a Base64-encoded JSON request body. A non-null result with any other
     * code falls through to building the body.
     */
    public String collectFingerprint(final int type, final Map<String, String> map) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // CcidFlow runs alongside and this method never waits for it.
                CcidFlow.getInstance().execute();
            }
        });
        ResultCode result = FingerManager.getInstance().collect(type, false, map);
        if (result == null) {
            // The returned value is used right away, so the caller's thread is held until the
            // countdown task finishes.
            String signBase64 = AsyncExecutor.submitAndWait(new Callable<String>() {
                @Override
                public String call() {
                    final Object obj = new Object();
                    // A one-element array lets the anonymous callback change a flag the enclosing
                    // method reads, with 0 meaning still waiting and 1 meaning released. Checking
                    // the flag before notify means only the first releasing callback notifies.
                    final int[] finished = {0};
                    new CountdownTimer().start(type, new TaskCallback() {
                        @Override
                        public void onComplete() {
                            if (finished[0] == 0) {
                                finished[0] = 1;
                                synchronized (obj) {
                                    obj.notify();
                                }
                            }

                        }

                        @Override
                        public void onFailure(int i) {
                            super.onFailure(i);
                            // A failure releases the waiter only if a sign result is already set;
                            // otherwise waiting goes on until onComplete.
                            if (!TextUtils.isEmpty(CommConstants.signResult) && finished[0] == 0) {
                                finished[0] = 1;
                                synchronized (obj) {
                                    obj.notify();
                                }
                            }

                        }
                    });
                    // Block until the timer completes or a sign result is available
                    synchronized (obj) {
                        // Looping on the flag covers a notify that fires before wait is reached,
                        // because the flag is already 1 then, and also covers spurious wake-ups.
                        while (finished[0] != 1) {
                            try {
                                obj.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    return CommConstants.signResult;
                }
            });
            // A null or empty sign result falls through to building the request body below.
            if (!TextUtils.isEmpty(signBase64)) {
                return signBase64;
            }
        } else if (result.getCode() == 1 || result.getCode() == 2) {
            CallbackDispatcher.getInstance().dispatchResult(result);
            return result.getMessage();
        }

        JSONObject requestBody = new JSONObject();
        try {
            JSONObject body = EncryptStep.requestBody;
            // A cached body with fewer than three entries cannot hold all of inputItem, bse and
            // bsk, so the fields are encrypted afresh. If it has three or more entries but lacks
            // one of them, getString throws and the catch skips custID and platform.
            if (body.length() < 3) {
                fillEncryptedFields(requestBody);
            } else {
                requestBody.put("inputItem", body.getString("inputItem"));
                requestBody.put("bse", body.getString("bse"));
                requestBody.put("bsk", body.getString("bsk"));
            }
            requestBody.put(CommConstants.KEY_CUST_ID, ConfigManager.getInstance().getCustId());
            requestBody.put(CommConstants.KEY_PLATFORM, "AND");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only paths that reach body building set this shared flag; the early returns above leave
        // it as it was.
        CommConstants.collectEnabled = true;
        return new String(Base64.encode(requestBody.toString().getBytes()));

    }

    /**
     * The callback is registered before the work is queued, so it is in place by the time the
     * collect task dispatches. A null result dispatches nothing. The synchronized modifier covers
     * only registration and queuing; the collection itself runs later on AsyncExecutor.
     */
    public synchronized void collectAsync(final int type, final Map<String, String> map, DFPCallback callback, final boolean forceCollect) {
        try {
            CallbackDispatcher.getInstance().addCallback(callback);
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ResultCode result = FingerManager.getInstance().collect(type, forceCollect, map);
                    if (result != null) {
                        CallbackDispatcher.getInstance().dispatchResult(result);
                    }

                }

            });
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    CcidFlow.getInstance().execute();
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Registers the CcidFlow and FingerManager steps on the calling thread, then registers and
     * runs the PreSignManager steps on AsyncExecutor. An exception in an earlier registration is
     * printed and skips the later ones.
     */
    public void release() {
        try {
            CcidFlow.getInstance().registerSteps();
            FingerManager.getInstance().registerSteps();
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    PreSignManager.getInstance().registerSteps().runSteps();
                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Consults only the cache through CacheLookupStep and returns its message, or null when the
     * lookup produced no result.
     */
    public synchronized String fetchFingerprint() {
        ResultCode result = null;
        result = new CacheLookupStep().process(new FingerprintCollector()).getResult();
        if (result != null) {
            return result.getMessage();
        }
        return null;
    }
}
