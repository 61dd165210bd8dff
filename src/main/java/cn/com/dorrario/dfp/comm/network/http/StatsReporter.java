/*
 * Posts collected stats to the configured collection URL, retrying CCID logs and pausing between
 * failures. It also keeps a lazily created HttpService for single posts.
 */
package cn.com.dorrario.dfp.comm.network.http;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.sign.CollectResult;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.network.http.impl.HttpClient;
import cn.com.dorrario.dfp.comm.result.LogType;
import cn.com.dorrario.dfp.util.Logger;

public class StatsReporter {
    private static HttpService service;

    public static StatsReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final StatsReporter INSTANCE = new StatsReporter();
    }

    public CollectResult postRequest(int requestId, String url, String body) {
        if (service == null) {
            service = new HttpClient();
        }
        return service.requestWithBody(requestId, url, body);
    }

    public void postStats(String content, LogType logType) {
        Logger.logDebug(logType.getLabel());
        // CCID gets 4 retries, so up to 5 attempts; every other type gets exactly one.
        int retries = logType.equals(LogType.CCID) ? 4 : 0;
        HttpService client = new HttpClient();
        int attempt = 0;
        while (attempt <= retries) {
            // The URL is re-read on each attempt, so a value that ConfigManager updates between
            // retries is used. The type code is appended to it.
            String base = ConfigManager.getInstance().getCollectionsUrl();
            String url = base + "&type=" + logType.getCode();
            CollectResult res = client.requestWithBody(CommConstants.TIMEOUT_MS, url, content);
            attempt++;
            // Success means a non-empty payload. Every failure, including the last, blocks the
            // calling thread for 5 seconds, so a single failed non-CCID post returns after about 5
            // s.
            if (!TextUtils.isEmpty(res.getPayload())) {
                Logger.logDebug(logType.getLabel() + " post stats success");
                break;
            } else {
                if (res.getError() != null) {
                    Logger.logDebug(logType.getLabel() + " post stats fail: " + res.getError().getMessage());
                } else {
                    Logger.logDebug(logType.getLabel() + " post stats fail");
                }
                SystemClock.sleep(5000);
            }
        }
    }
}
