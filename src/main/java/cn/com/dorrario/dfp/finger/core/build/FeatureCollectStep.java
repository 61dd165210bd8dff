/*
 * Gathers device feature values into the shared static featureCache, within a time limit, and
 * merges them into the collector's custom params. process starts an overall CountdownTimer, runs
 * the collection on AsyncExecutor and blocks on lock until the state field reaches 3. The
 * background task, the timer callbacks and an optional CCID wait timer each move state forward and
 * notify the lock. When the wait ends, an empty cache gives COLLECT_DATA_NULL; otherwise the cache
 * is copied into the custom params.
 */
package cn.com.dorrario.dfp.finger.core.build;

import android.support.v4.media.e_2;
import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.callback.TaskCallback;
import cn.com.dorrario.dfp.comm.cache.DfpCache;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.finger.collect.FingerprintCollector;
import cn.com.dorrario.dfp.finger.core.FingerStep;
import cn.com.dorrario.dfp.finger.element.FeatureDict;
import cn.com.dorrario.dfp.finger.element.device.SessionInfoCollector;
import cn.com.dorrario.dfp.util.AsyncExecutor;
import cn.com.dorrario.dfp.util.CountdownTimer;
import cn.com.dorrario.dfp.util.Logger;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class FeatureCollectStep extends FingerStep {

    private final Object lock = new Object();

    /**
     * Static, so values persist across runs, and a later run skips collection once the cache holds
     * 20 or more entries.
     */
    public static volatile ConcurrentHashMap<String, String> featureCache = new ConcurrentHashMap<>();

    //采集状态
    private int state = 0; //0、采集中 1、等待ccid 2、ccid已获取 3、完成

    @Override
    public FingerprintCollector process(final FingerprintCollector fingerprintCollector) {
        // Reset on each run because FingerManager reuses this one step instance for every run.
        state = 0;
        fingerprintCollector.getStats().beginFeatures();
        try {
            int statusCode = fingerprintCollector.getStatusCode();
            final CountdownTimer timer = new CountdownTimer();
            // The overall limit is half the status code; for example, a status code of 10000 gives
            // 5000. onComplete forces state 3 and wakes the waiting thread unless the run has
            // already finished.
            timer.start((statusCode / 2), new TaskCallback() {
                @Override
                public void onComplete() {
                    if (state != 3) {
                        state = 3;
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                }

                @Override
                public void onFailure(int remain) {
                    // Once CCID is cached, a run waiting for it (state 1) is finished; otherwise
                    // the state is marked 2 unless the run is already finished.
                    if (featureCache.containsKey("CCID")) {
                        if (state == 1) {
                            state = 3;
                        } else if (state != 3) {
                            state = 2;
                        }
                    }
                    // The overall timer is stopped and the waiting thread woken only once state is
                    // 3; state 2 leaves the wait running.
                    if (state == 3) {
                        timer.stop();
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                }
            });
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Collection is skipped when the cache already holds at least 20 entries;
                        // with 25 cached entries, for example, the task goes straight to the CCID
                        // check.
                        if (featureCache.size() < 20) {
                            featureCache.putAll(SessionInfoCollector.getInstance().getParams());
                            // The names come from the sign response. The loop stops early in debug
                            // mode, setting APP_BACKGROUND, or once state is 3, for example after
                            // the overall timer has expired.
                            JSONArray features = fingerprintCollector.getSignResponse().getFieldNames();
                            for (int i = 0; i < features.length(); i++) {
                                if (CommConstants.debugMode) {
                                    fingerprintCollector.setResult(ResultCode.APP_BACKGROUND);
                                    break;
                                }
                                if (state == 3) {
                                    break;
                                }
                                String feature = features.getString(i);
                                String value = FeatureDict.getValueByName(feature);
                                // Values that are null, blank, "unknown" or "null" are dropped,
                                // and kept values lose all spaces, so "a b c" is stored as "abc".
                                if (null != value && !TextUtils.isEmpty(value.trim())
                                        && !value.equals("unknown") && !value.equals("null")) {
                                    featureCache.put(feature, value.replace(" ", ""));
                                }
                            }
                        }
                        // The task waits for CCID only when no udid is cached and CCID is still
                        // missing but expected; in every other case it finishes the run at once.
                        if (TextUtils.isEmpty(DfpCache.getInstance().getUdid())
                                && fingerprintCollector.getSignResponse().hasField("CCID")
                                && !featureCache.containsKey("CCID")
                                && ConfigManager.getInstance().isCcidMode()
                                && fingerprintCollector.getSignResponse().isForceRefresh()) {
                            int ccidTimeout = fingerprintCollector.getSignResponse().getTimeoutMs();
                            TaskCallback callback = new TaskCallback() {
                                @Override
                                public void onComplete() {
                                    if (state != 3) {
                                        state = 3;
                                        if (timer.stop()) {
                                            synchronized (lock) {
                                                lock.notify();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int timeRemain) {
                                    // The CCID timer ends the run as soon as CCID appears in the
                                    // cache, without waiting for its full timeout.
                                    super.onFailure(timeRemain);
                                    if (featureCache.containsKey("CCID")) {
                                        if (state != 3) {
                                            state = 3;
                                            if (timer.stop()) {
                                                synchronized (lock) {
                                                    lock.notify();
                                                }
                                            }
                                        }
                                    }
                                }
                            };
                            // Set before the CCID timer starts, marking that the step is waiting
                            // for CCID.
                            state = 1;
                            CountdownTimer ccidTimer = new CountdownTimer();
                            ccidTimer.start(ccidTimeout, callback);
                        } else {
                            state = 3;
                            if (timer.stop()) {
                                synchronized (lock) {
                                    lock.notify();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception here is only logged and does not move state to 3, so ending
                        // the wait then depends on the timer callbacks.
                        Logger.logError(e_2.c("collect fail:").append(e.getMessage()).toString());
                    }
                }
            });
            synchronized (lock) {
                // state is checked again after each wake-up, so a notify sent before state reaches
                // 3 does not end the wait.
                while (this.state != 3) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt sets COLLECT_FAIL, but the loop keeps waiting until state
                        // is 3.
                        fingerprintCollector.setResult(ResultCode.COLLECT_FAIL.appendMessage(e.getMessage()));
                    }
                }
            }
        } catch (Exception e) {
            fingerprintCollector.setResult(ResultCode.COLLECT_FAIL.appendMessage(e.getMessage()));
        }
        // An empty cache replaces any earlier result with COLLECT_DATA_NULL. Otherwise the result
        // stays as set, normally null, which lets FingerManager go on to EncryptStep.
        if (featureCache.size() == 0) {
            fingerprintCollector.setResult(ResultCode.COLLECT_DATA_NULL);
        } else {
            if (featureCache.containsKey("CCID")) {
                // The CCID flag in the stats is set whenever the shared cache holds CCID,
                // including a value kept from an earlier run.
                fingerprintCollector.getStats().setCcidState(1);
            }
            fingerprintCollector.getCustomParams().putAll(featureCache);
        }
        fingerprintCollector.getStats().endFeatures();
        return fingerprintCollector;
    }
}
