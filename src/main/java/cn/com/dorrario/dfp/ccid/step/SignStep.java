/*
 * Gets the sign configuration for this run. It reuses the shared prefetched response while that
 * response's expiry is in the future; otherwise it posts an AES-encrypted request and decrypts the
 * reply with the request's uuid. The decrypted ccidEnable becomes ConfigManager's mode, and
 * errUpload is stored on the session. Only mode 1 parses the sign data and lets the chain
 * continue; every other outcome sets a result and stops it.
 */
package cn.com.dorrario.dfp.ccid.step;

import android.text.TextUtils;

import cn.com.dorrario.dfp.app.report.BaseStep;
import cn.com.dorrario.dfp.session.SignSession;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.network.http.NetworkConfig;
import cn.com.dorrario.dfp.comm.network.http.client.HttpClient;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CollectResult;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.Logger;
import cn.com.dorrario.dfp.util.crypto.Crypto;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

/**
 * Pipeline step that sends the sign request to the CCID server.
 * Builds an AES-encrypted payload with device metadata, sends it via HTTP POST,
 * decrypts the response, and parses the sign result including CCID configuration.
 * A still valid pre-fetched sign result is reused instead.
 */
public class SignStep extends BaseStep {

    /**
     * Uses a new HttpClient on each call with the shared timeout. A transport error is recorded as
     * SIGN_FAIL, but the payload is still returned for the caller to check.
     */
    private String postSignRequest(SignSession state, String data) {
        CollectResult result = new HttpClient()
                .post(CommConstants.TIMEOUT_MS,
                        ConfigManager.getInstance().buildSignUrl(state.getSignResponse().getCustId()), data);
        if (result.getError() != null) {
            state.setResult(ResultCode.SIGN_FAIL.appendMessage(result.getError().getMessage()));
        }
        return result.getPayload();
    }

    @Override
    public SignSession process(SignSession session) {
        // Reuse returns without touching readiness, so the session keeps the false that
        // ExpireCheckStep set and the chain continues to TokenStep. errUpload is not read on this
        // path.
        if (CommConstants.signResponse != null && CommConstants.signResponse.getExpireTime() > System.currentTimeMillis()) {
            session.setSignResult(CommConstants.signResponse);
            session.getTimings().finish();
            Logger.logDebug("sign is pre get");
            return session;
        }
        session.getTimings().start();
        boolean advance = true;
        try {
            NetworkConfig.init();
            JSONObject outerJson = new JSONObject();
            JSONObject signJson = new JSONObject();
            signJson.put("pkgName", FeatureDict.getValueByName("packageName"));
            signJson.put("appID", session.getSignResponse().getAppId());
            signJson.put("timestamp", System.currentTimeMillis());
            String deviceUuid = DeviceUtils.generateDeviceId();
            signJson.put("uuid", deviceUuid);
            signJson.put("carrier", 0);
            signJson.put("type", session.getSignType().getCode());
            signJson.put(CommConstants.KEY_SYSTEM_PLATFORM, "android");

            // Same key scheme as the other steps: appId characters 0 to 15 are the AES key and 16
            // to 31 the IV.
            String aesKey = session.getSignResponse().getAppId().substring(0, 16);
            String aesIv = session.getSignResponse().getAppId().substring(16, 32);
            byte[] encryptedData = Crypto.encrypt(aesKey.getBytes(), aesIv.getBytes(), signJson.toString().getBytes());
            outerJson.put("data", new String(Base64.encode(encryptedData)));

            String postResult = postSignRequest(session, outerJson.toString());
            if (TextUtils.isEmpty(postResult)) {
                session.setResult(ResultCode.SIGN_FAIL);
            } else {
                JSONObject responseJson = new JSONObject(postResult);
                if (responseJson.getInt("code") != 200) {
                    session.setResult(ResultCode.SIGN_FAIL.appendMessage(postResult));
                } else {
                    // The reply's key and IV come from the uuid sent in this request, split at 16
                    // and 32 characters.
                    byte[] decryptedData = Crypto.decrypt(deviceUuid.substring(0, 16).getBytes(),
                            deviceUuid.substring(16, 32).getBytes(), Base64.decode(responseJson.getString("data")));
                    JSONObject decryptedJson = new JSONObject(new String(decryptedData));
                    ConfigManager.getInstance().setMode(decryptedJson.getInt("ccidEnable"));
                    session.setErrUpload(decryptedJson.getInt("errUpload"));

                    // Any mode other than 1 sets CCID_NOT_UPDATE, ending the chain.
                    if (ConfigManager.getInstance().getMode() == 1) {
                        session.getSignResult().parseSignData(decryptedJson);
                    } else {
                        session.setResult(ResultCode.CCID_NOT_UPDATE);
                    }
                }
            }
            // Timing finishes only when nothing threw; a thrown error skips it.
            session.getTimings().finish();
        } catch (Throwable e) {
            session.setResult(ResultCode.SIGN_FAIL.appendMessage(e.getMessage()));
        }
        if (session.getResult() != null) {
            Logger.logError("get sign fail:" + session.getResult().getCode() + "," + session.getResult().getMessage());
        }
        // advance is always true, so any result ends the chain, while a null result passes on to
        // TokenStep.
        session.setReady(session.getResult() == null ? false : advance);
        return session;
    }
}
