/*
 * The final step of the chain. For sign types 1 and 2 with a CCID on the session, it posts the
 * CCID together with the cached DFP outCode and a timestamp on a background thread, AES-encrypted
 * with the appId key and IV. It always marks the session ready, so CcidFlow stops here and does
 * not wait for the upload.
 */
package cn.com.dorrario.dfp.ccid.step;

import android.text.TextUtils;

import cn.com.dorrario.dfp.app.report.BaseStep;
import cn.com.dorrario.dfp.session.SignSession;
import cn.com.dorrario.dfp.comm.cache.DfpCache;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.network.http.StatsReporter;
import cn.com.dorrario.dfp.comm.sign.CollectResult;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.util.AsyncExecutor;
import cn.com.dorrario.dfp.util.Logger;
import cn.com.dorrario.dfp.util.crypto.Crypto;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

/**
 * Pipeline step that asynchronously uploads the CCID together with the cached
 * outCode to the server. Encrypts the payload with AES before sending.
 */
public class DataUpdateStep extends BaseStep {

    /**
     * Treats an empty payload or the literal "false" as failure. Either way only a log line is
     * written; nothing is retried or recorded on the session.
     */
    private void uploadData(String data) {
        CollectResult result = StatsReporter.getInstance()
                .postRequest(CommConstants.TIMEOUT_MS, ConfigManager.getInstance().getUpdateUrl(), data);
        if (TextUtils.isEmpty(result.getPayload()) || result.getPayload().equals("false")) {
            Logger.logError(result.getError() != null ? "update data fail: " + result.getError().getMessage() : "update data fail");
        } else {
            Logger.logDebug("update data success");
        }
    }

    @Override
    public SignSession process(SignSession session) {
        // CcidExchangeStep sets session data only on success, so an empty value here means no CCID
        // was obtained and nothing is sent.
        if ((session.getSignType().getCode() == 1 || session.getSignType().getCode() == 2)
                && !TextUtils.isEmpty(session.getSessionData())) {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs after process has returned, so errors here, including a short appId in
                    // the substring calls, are only logged and never reach the session result.
                    try {
                        String outCode = DfpCache.getInstance().getCachedDfp();
                        String aesKey = session.getSignResponse().getAppId().substring(0, 16);
                        String aesIv = session.getSignResponse().getAppId().substring(16, 32);
                        // Without a cached outCode the upload is skipped with no log line.
                        if (!TextUtils.isEmpty(outCode)) {
                            JSONObject updateJson = new JSONObject();
                            updateJson.put("CCID", session.getSessionData());
                            updateJson.put("outCode", outCode);
                            updateJson.put("timestamp", System.currentTimeMillis());
                            byte[] encryptedData = Crypto.encrypt(aesKey.getBytes(), aesIv.getBytes(), updateJson.toString().getBytes());
                            JSONObject envelope = new JSONObject();
                            envelope.put("data", new String(Base64.encode(encryptedData)));
                            uploadData(envelope.toString());
                        }
                    } catch (Throwable e) {
                        Logger.logError("update data fail:" + e.getMessage());
                    }
                }
            });
        }
        session.setReady(true);
        return session;
    }
}
