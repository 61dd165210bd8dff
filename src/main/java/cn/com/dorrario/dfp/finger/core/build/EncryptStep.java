/*
 * Encrypts the collected parameters, posts them to the configured URL and turns the response into
 * the run's result. process serializes the collector's custom params, encrypts them with two
 * random keys, encrypts those keys with the configured public key and stores both in the shared
 * static requestBody. sendRequest then posts that body, caches the returned identifier through
 * DfpCache and maps each failure to a ResultCode.
 */
package cn.com.dorrario.dfp.finger.core.build;

import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.cache.DfpCache;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.network.http.client.HttpClient;
import cn.com.dorrario.dfp.comm.network.obj.DfpInfo;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CollectResult;
import cn.com.dorrario.dfp.finger.collect.FingerprintCollector;
import cn.com.dorrario.dfp.finger.core.FingerStep;
import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.ValidationUtils;
import cn.com.dorrario.dfp.util.crypto.Crypto;
import cn.com.dorrario.dfp.util.crypto.KeyParser;
import cn.com.dorrario.dfp.util.crypto.RsaCipher;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

public class EncryptStep extends FingerStep {

    /**
     * Static and reused across runs, so entries from a previous run stay in it until they are
     * overwritten or removed.
     */
    public static final JSONObject requestBody = new JSONObject();

    private ResultCode sendRequest(int statusCode, String requestBody) {
        HttpClient client = new HttpClient();
        String url = ConfigManager.getInstance().getPostUrl();
        CollectResult networkResult = client.post(statusCode, url, requestBody);
        ResultCode errorResult;
        if (TextUtils.isEmpty(networkResult.getPayload())) {
            Throwable t = networkResult.getError();
            if (t != null && null != t.getMessage()) {
                String errorMessage = t.getMessage();
                // With an empty payload, an error message containing "connect" counts as
                // TIMEOUT_ERROR and any other message as REQUEST_ERROR; an error without a message
                // gives plain REQUEST_ERROR.
                errorResult = errorMessage.contains("connect") ? ResultCode.TIMEOUT_ERROR : ResultCode.REQUEST_ERROR;
                return errorResult.appendMessage(t.getMessage());
            }
            return ResultCode.REQUEST_ERROR;
        } else {
            try {
                // Any failure from here on, including a null from DfpInfo.fromJson or a
                // NumberFormatException from its exp, ends as RESPONSE_ERROR. Only a valid result
                // is saved and returned as SUCCESS with its identifier.
                JSONObject obj = new JSONObject(networkResult.getPayload());
                DfpInfo dfpInfo = DfpInfo.fromJson(obj);
                if (ValidationUtils.isNetworkResultInvalid(dfpInfo)) {
                    return ResultCode.RESPONSE_ERROR;
                }
                DfpCache.getInstance().saveDfp(dfpInfo);
                return ResultCode.SUCCESS.appendMessage(dfpInfo.getDfp());
            } catch (Exception e) {
                e.printStackTrace();
                errorResult = ResultCode.RESPONSE_ERROR;
                return errorResult.appendMessage(e.getMessage() + e.getCause());
            }
        }
    }

    @Override
    public FingerprintCollector process(FingerprintCollector fingerprintCollector) {
        fingerprintCollector.getStats().beginEncrypt();
        // At this point the custom params include the features that FeatureCollectStep merged in.
        JSONObject featureJson = new JSONObject(fingerprintCollector.getCustomParams());
        try {
            String randomKeyA = DeviceUtils.getRandomKeyA();
            String randomKeyB = DeviceUtils.getRandomKeyB();
            byte[] encryptItem = Crypto.encrypt(randomKeyA.getBytes(), randomKeyB.getBytes(), featureJson.toString().getBytes());
            requestBody.put("inputItem", new String(Base64.encode(encryptItem)));
            requestBody.put("bse", 3);

            String publicKey = ConfigManager.getInstance().getPublicKey();
            // The public key string is split at fixed offsets into the two parts KeyParser takes.
            // What gets encrypted is the hex form of the two random keys joined together.
            byte[] encryptedKeys = RsaCipher.encrypt(KeyParser.parsePublicKey(publicKey.substring(2, 66),
                    publicKey.substring(66), RsaCipher.CURVE, RsaCipher.DOMAIN_PARAMS),
                    DeviceUtils.toHex(randomKeyA + randomKeyB).getBytes());
            String base64Result = new String(Base64.encode(encryptedKeys));
            requestBody.put("bsk", base64Result);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Removing bsk stops a value left from an earlier run from making the body look
            // complete.
            requestBody.remove("bsk");
            fingerprintCollector.setResult(ResultCode.ENCRYPT_REQUEST_BODY_ERROR.appendMessage(throwable.getMessage()));
        }
        // Only a body holding all three entries (inputItem, bse, bsk) is sent. After a failure
        // above, the request is skipped and the encryption error stays as the result.
        if (requestBody.length() == 3) {
            fingerprintCollector.setResult(sendRequest(fingerprintCollector.getStatusCode(), requestBody.toString()));
        }
        fingerprintCollector.getStats().endEncrypt();
        return fingerprintCollector;
    }
}
