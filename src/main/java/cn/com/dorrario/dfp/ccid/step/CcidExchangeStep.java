/*
 * Turns the operator token from TokenStep into a CCID by posting an AES-encrypted JSON envelope to
 * the customer's CCID URL. It then decrypts the reply, records the CCID on the session, stores its
 * expiry in ConfigManager and caches it as "ccid#time". When an earlier step already failed and
 * the sign response asked for error upload, it instead posts the encrypted sign key from the
 * timings and ignores the reply. Any throw becomes EXCHANGE_CCID_FAIL. Only a null or SUCCESS
 * result lets the chain go on to DataUpdateStep.
 */
package cn.com.dorrario.dfp.ccid.step;

import android.text.TextUtils;

import cn.com.dorrario.dfp.app.report.BaseStep;
import cn.com.dorrario.dfp.session.SignSession;
import cn.com.dorrario.dfp.comm.cache.DfpCache;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.network.http.StatsReporter;
import cn.com.dorrario.dfp.comm.result.OperatorType;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CollectResult;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.finger.core.build.FeatureCollectStep;
import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.crypto.Crypto;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

/**
 * Pipeline step that exchanges the operator token for a CCID at the CCID server.
 * Sends an AES-encrypted payload, then decrypts and caches the response.
 * When error upload is enabled and an earlier step failed, it reports the sign key instead.
 */
public class CcidExchangeStep extends BaseStep {

    /**
     * Posts through StatsReporter with the shared timeout. On a transport error it records
     * EXCHANGE_CCID_FAIL with the error text but still returns whatever payload the result holds.
     */
    private String postExchange(SignSession state, String data) {
        CollectResult result = StatsReporter.getInstance()
                .postRequest(CommConstants.TIMEOUT_MS,
                        ConfigManager.getInstance().buildCcidUrl(state.getSignResponse().getCustId()), data);
        if (result.getError() != null) {
            state.setResult(ResultCode.EXCHANGE_CCID_FAIL.appendMessage(result.getError().getMessage()));
        }
        return result.getPayload();
    }

    @Override
    public SignSession process(SignSession session) {
        session.getTimings().startExchange();
        boolean ready = true;
        try {
            // errUpload comes from SignStep. With value 1, TokenStep leaves readiness untouched,
            // so a token failure still reaches this branch to report the sign key.
            if (session.getResult() != null && session.getErrUpload() == 1) {
                String timingData = session.getTimings().getSignKey();
                // The first 16 characters of appId are the AES key and the next 16 the IV, so
                // appId needs at least 32 characters. A shorter one throws and is caught as
                // EXCHANGE_CCID_FAIL.
                String aesKey = session.getSignResponse().getAppId().substring(0, 16);
                String aesIv = session.getSignResponse().getAppId().substring(16, 32);
                JSONObject envelope = new JSONObject();
                envelope.put("data", new String(Base64.encode(Crypto.encrypt(aesKey.getBytes(), aesIv.getBytes(), timingData.getBytes()))));
                postExchange(session, envelope.toString());
            } else if (session.getResult() == null && session.getSessionToken() != null) {
                JSONObject tokenJson = new JSONObject();
                tokenJson.put("pkgName", FeatureDict.getValueByName("packageName"));
                tokenJson.put("appID", session.getSignResponse().getAppId());
                tokenJson.put("timestamp", System.currentTimeMillis());
                String deviceUuid = DeviceUtils.generateDeviceId();
                tokenJson.put("uuid", deviceUuid);
                tokenJson.put("token", session.getSessionToken());
                tokenJson.put("mode", session.getMode());
                tokenJson.put("type", session.getSignType().getCode());

                // Only in the XTY_CTCC operator mode is the trd value from the sign result's
                // telecom info added, and only when it is not empty.
                if (OperatorType.fromCode(session.getMode()) == OperatorType.XTY_CTCC) {
                    String token = session.getSignResult().getTelecomInfo().getTrd();
                    if (!TextUtils.isEmpty(token)) {
                        tokenJson.put("trd", token);
                    }
                }
                String aesKey = session.getSignResponse().getAppId().substring(0, 16);
                String aesIv = session.getSignResponse().getAppId().substring(16, 32);
                JSONObject envelope = new JSONObject();
                envelope.put("data", new String(Base64.encode(Crypto.encrypt(aesKey.getBytes(), aesIv.getBytes(), tokenJson.toString().getBytes()))));
                String postResult = postExchange(session, envelope.toString());

                if (TextUtils.isEmpty(postResult)) {
                    session.setResult(ResultCode.EXCHANGE_CCID_FAIL);
                }
                JSONObject responseJson = new JSONObject(postResult);
                // Any code other than 200 keeps the whole raw reply in the failure message.
                if (responseJson.getInt("code") != 200) {
                    session.setResult(ResultCode.EXCHANGE_CCID_FAIL.appendMessage(postResult));
                } else {
                    // The reply is decrypted with the uuid sent in this request: its first 16
                    // characters are the key and the next 16 the IV.
                    byte[] decryptedData = Crypto.decrypt(deviceUuid.substring(0, 16).getBytes(),
                            deviceUuid.substring(16, 32).getBytes(), Base64.decode(responseJson.getString("data")));
                    JSONObject decryptedJson = new JSONObject(new String(decryptedData));
                    long expireTimestamp = decryptedJson.getLong("expiration");
                    session.setSessionData(decryptedJson.getString("ccid"));
                    ConfigManager.getInstance().setCcidExpire(expireTimestamp);
                    // The stored value is the CCID, then "#", then the current millis, e.g.
                    // "abc#5000". ExpireCheckStep splits on "#" and checks "5000" against the
                    // expiry saved just above.
                    String cacheValue = CommConstants.cachedValue = decryptedJson.getString("ccid") + "#" + System.currentTimeMillis();
                    // Sign type codes 1 and 2 persist the value and feed the feature cache. Other
                    // types keep it only in CommConstants.cachedValue and on the session.
                    if (session.getSignType().getCode() == 1 || session.getSignType().getCode() == 2) {
                        DfpCache.getInstance().saveCcid(cacheValue);
                        cacheCcid(session);
                    }
                    session.setResult(ResultCode.SUCCESS);
                }
            }
        } catch (Throwable e) {
            session.setResult(ResultCode.EXCHANGE_CCID_FAIL.appendMessage(e.getMessage()));
        }
        session.getTimings().finishExchange();
        // A null or SUCCESS result gives false, so the chain moves on to DataUpdateStep. Any
        // failure gives true and stops it; e.g. a non-200 reply sets EXCHANGE_CCID_FAIL, which
        // becomes the run's final code.
        session.setReady(session.getResult() == null || session.getResult() == ResultCode.SUCCESS ? false : ready);
        return session;
    }

    /**
     * Caches the exchanged CCID data into the feature map for persistence.
     */
    public void cacheCcid(SignSession session) {
        // Writes only in CCID mode, only when no CCID is cached yet, and only with a non-empty
        // CCID, so an existing CCID entry is never overwritten. Each of the three keys is written
        // only if the sign response has a field of that name.
        if (ConfigManager.getInstance().isCcidMode()
                && !FeatureCollectStep.featureCache.containsKey("CCID")
                && !TextUtils.isEmpty(session.getSessionData())) {
            if (session.getSignResponse().hasField("CCID")) {
                FeatureCollectStep.featureCache.put("CCID", session.getSessionData());
            }
            if (session.getSignResponse().hasField("ccidUpdateTime")) {
                FeatureCollectStep.featureCache.put("ccidUpdateTime", String.valueOf(System.currentTimeMillis()));
            }
            if (session.getSignResponse().hasField("ccAppID")) {
                FeatureCollectStep.featureCache.put("ccAppID", session.getSignResponse().getAppId());
            }
        }
    }
}
