/*
 * Fills a CollectState with SDK options, taken from the cached config or fetched from the server.
 * The cache entry has the form "<json>#<millis>": fetchConfig writes it on success, and
 * parseConfig turns the JSON part into Options. With a status code, a stale cache and signing
 * enabled, process starts a CountdownTimer and an async fetch. It then blocks on lock until a
 * timer callback notifies it with state at 1 or 3. Without a status code, the cache is used as it
 * is, with an optional background refresh, or the config is fetched on the calling thread.
 */
package cn.com.dorrario.dfp.comm.loader;

import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.cache.DfpCache;
import cn.com.dorrario.dfp.comm.callback.TaskCallback;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.network.http.client.HttpClient;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CollectResult;
import cn.com.dorrario.dfp.comm.sign.CollectState;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.util.AsyncExecutor;
import cn.com.dorrario.dfp.util.CountdownTimer;
import cn.com.dorrario.dfp.util.Logger;
import cn.com.dorrario.dfp.util.ValidationUtils;

import org.json.JSONObject;

/**
 * 加载 SDK 配置：优先读取缓存，必要时从服务端拉取
 */

public class ConfigLoader<T extends CollectState> implements Processor<T, T> {

    /**
     * Shared by the calling thread, the fetch thread and the timer callbacks, and never reset: a
     * later process call on an instance already at 1 or 3 starts no fetch and does not wait.
     */
    private int state = 0;//0:pending;1:config fetched;2:fetch failed, retry pending;3:final

    /**
     * Only the timer callbacks notify this monitor; fetchConfig changes state without notifying.
     */
    private final Object lock = new Object();

    /**
     * Missing keys fall back to defaults: waitTime 1000, ccidUploadMode 0, and false for the three
     * "1"/"0" flags. Null content returns default options without touching the session id.
     * Malformed JSON is logged and default options come back.
     */
    private CollectState.Options parseConfig(String content) {
        CollectState.Options options = new CollectState.Options();
        if (content == null) return options;
        try {
            JSONObject configJson = new JSONObject(content);
            options
                    .setTag(configJson.optString("merID"))
                    .setEndpoint(configJson.optString("ccAppID"))
                    .setForceRefresh(configJson.optString("ccidWait", "0").equals("1"))
                    .setTimeoutMs(configJson.optInt("waitTime", 1000))
                    .setRetryEnabled(configJson.optString("ccidUpload", "0").equals("1"))
                    .setRetryCount(configJson.optInt("ccidUploadMode", 0))
                    .setCacheEnabled(configJson.optString("upload", "0").equals("1"))
                    .setFieldNames(configJson.optJSONArray("elements"));
            ConfigManager.getInstance().setSessionId(options.getAppId());
        } catch (Exception e) {
            Logger.logError(new StringBuilder().append("config analysis failed:").append(e.getMessage()).toString());
        }
        return options;
    }

    /**
     * The first argument goes unchanged to HttpClient.request. An empty payload sets state to 3
     * when cache is true, which ends the wait in process, or to 2 otherwise, which keeps it
     * waiting for onFailure to retry.
     */
    private String fetchConfig(Integer state, boolean cache) {
        String result;
        HttpClient httpClient = new HttpClient();
        CollectResult collectResult = httpClient.request(state, ConfigManager.getInstance().getConfigUrl());
        result = collectResult.getPayload();
        if (!TextUtils.isEmpty(result)) {
            Logger.logDebug("config:" + result);
            // Payload {"merID":"m1"} fetched at millisecond 5000 is stored as {"merID":"m1"}#5000;
            // readers cut at the last '#'.
            DfpCache.getInstance().setConfig(result + "#" + System.currentTimeMillis());
            this.state = 1;
        } else {
            this.state = cache ? 3 : 2;
            Logger.logError(collectResult.getError() != null
                            ? new StringBuilder().append("get config failed:").append(collectResult.getError().getMessage()).toString()
                            : "get config failed"
            );
            return null;
        }
        return result;
    }

    @Override
    public T process(T collectState) {
        try {
            Integer code = collectState.getStatusCode();
            String config = DfpCache.getInstance().getConfig();
            if (code != null) {
                boolean isFresh = false;
                // Cached options are applied even when stale, so the caller still has them if the
                // refresh below fails.
                if (!TextUtils.isEmpty(config) && config.contains("#")) {
                    String[] configAndTime = config.split("#");
                    isFresh = !ValidationUtils.isExpired(configAndTime[1], ConfigManager.getInstance().getIntervalMillis());
                    collectState.setOptions(parseConfig(config.substring(0, config.lastIndexOf('#'))));
                }
                // A fresh cache, or signing turned off, returns at once with whatever options the
                // cache supplied.
                if (!isFresh && ConfigManager.getInstance().isSignEnabled()) {
                    CountdownTimer countdownTimer = new CountdownTimer();
                    countdownTimer.start(code, new TaskCallback() {
                        @Override
                        public void onFailure(int timeOut) {
                            String current = DfpCache.getInstance().getConfig();
                            if (state == 1 && !TextUtils.isEmpty(current)) {
                                collectState.setOptions(parseConfig(current.substring(0, current.lastIndexOf('#'))));
                                countdownTimer.stop();
                                synchronized (lock) {
                                    lock.notify();
                                }
                            } else if (state == 2) {
                                String json = fetchConfig(timeOut, true);
                                if (TextUtils.isEmpty(json)) {
                                    collectState.setResult(ResultCode.CONFIG_FAIL);
                                }
                                collectState.setOptions(parseConfig(json));
                                countdownTimer.stop();
                                synchronized (lock) {
                                    lock.notify();
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (state == 0 || state == 2) {
                                collectState.setResult(ResultCode.CONFIG_FAIL);
                            }
                            state = 3;
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    });
                    // The status code becomes fetchConfig's first argument, and the fetch runs on
                    // AsyncExecutor.
                    if (state == 0) {
                        AsyncExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                fetchConfig(code, false);
                            }
                        });
                    }
                    // Waiting in a loop means a wakeup that leaves state at 0 or 2 waits again; an
                    // interrupt is printed and the wait resumes, so only a timer callback ends it.
                    synchronized (lock) {
                        while (state == 0 || state == 2) {
                            try {
                                lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // There is no freshness check here: any cached config is used, and isFlag() only
                // decides whether a background refresh updates the cache for later calls.
                if (!TextUtils.isEmpty(config) && config.contains("#")) {
                    collectState.setOptions(parseConfig(config.substring(0, config.lastIndexOf('#'))));
                    if (collectState.isFlag()) {
                        AsyncExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                fetchConfig(CommConstants.TIMEOUT_MS, false);
                            }
                        });
                    }
                } else {
                    // On failure state becomes 2 and parseConfig(null) yields default options; no
                    // CONFIG_FAIL is set on this path.
                    String json = fetchConfig(CommConstants.TIMEOUT_MS, false);
                    collectState.setOptions(parseConfig(json));
                }
            }
        } catch (Exception e) {
            // The state is still returned, carrying whatever options were set before the
            // exception.
            e.printStackTrace();
        }
        return collectState;
    }
}
