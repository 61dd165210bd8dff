/*
 * Manages one fingerprint collection run. start arms a CountdownTimer with the inherited status
 * code; if the timer completes while CommConstants.collectEnabled is false, it records and
 * dispatches a timeout result. stop cancels that timer. Caller-supplied custom parameters are kept
 * in a concurrent map under keys prefixed with "custom_". The inner CollectStats records
 * wall-clock timestamps around the whole run, feature collection and encryption. It then builds a
 * JSON report from those durations, configuration values and resolver lookups, plus CCID timing
 * from CommConstants when the sign response carries both ids.
 */
package cn.com.dorrario.dfp.finger.collect;

import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.callback.TaskCallback;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.network.obj.CallbackDispatcher;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CollectState;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.finger.element.FeatureDict;
import cn.com.dorrario.dfp.finger.element.device.AppInfoCollector;
import cn.com.dorrario.dfp.finger.element.device.NetworkFeatures;
import cn.com.dorrario.dfp.util.CountdownTimer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintCollector extends CollectState {
    private boolean enabled;
    private CountdownTimer task;//用于限制采集最大时长的计时器
    private ConcurrentHashMap<String, String> customParams = new ConcurrentHashMap<>();

    /**
     * 添加自定义参数
     * @param customParams 自定义参数
     */
    public void addCustomParams(Map<String, String> customParams) {
        // Null or empty input is ignored. A null value would make ConcurrentHashMap.put throw
        // NullPointerException, while a null key becomes the literal string custom_null through
        // concatenation. A repeated key overwrites the earlier value.
        if (customParams != null && customParams.size() > 0) {
            for (Map.Entry<String, String> entry : customParams.entrySet()) {
                this.customParams.put("custom_" + entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Replaces the map object itself, so later addCustomParams calls write into the caller's map
     * and entries added before are no longer seen.
     */
    public void setCustomParams(ConcurrentHashMap<String, String> customParams) {
        this.customParams = customParams;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ConcurrentHashMap<String, String> getCustomParams() {
        return customParams;
    }

    public void start() {
        // 开启计时器
        task = new CountdownTimer();
        // The status code is read once, when start is called, and handed to the timer; onFailure
        // later writes an error code back through setStatusCode.
        task.start(getStatusCode(), new TaskCallback() {
            @Override
            public void onComplete() {
                // Completion counts as a timeout only while CommConstants.collectEnabled is false;
                // if it is true when the timer fires, nothing is recorded or dispatched.
                if (!CommConstants.collectEnabled) {
                    setResult(ResultCode.TIMEOUT_ERROR);
                    CallbackDispatcher.getInstance().dispatchResult(ResultCode.TIMEOUT_ERROR);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                setStatusCode(errorCode);
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void stop() {
        // Does nothing when start has not been called yet, since task is still null.
        if (task != null) {
            task.stop();
        }
    }

    /**
     * Created once per collector. Its getReportData reads the outer instance's sign response.
     */
    private final CollectStats stats = new CollectStats();

    public CollectStats getStats() {
        return stats;
    }

    /**
     * 记录采集各阶段的耗时及状态码，并生成统计JSON
     */
    public class CollectStats {
        /**
         * Fields hold raw currentTimeMillis values and start at 0, so a phase whose begin or end
         * call is skipped yields 0 or a meaningless duration in the report.
         */
        private long startTime, endTime;
        private long collectStart, collectEnd;
        private long generateStart, generateEnd;
        private int ccidCollected;
        private int statusCode;

        public void begin() {
            startTime = System.currentTimeMillis();
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public void end() {
            endTime = System.currentTimeMillis();
        }

        public void setCcidState(int ccidCollected) {
            this.ccidCollected = ccidCollected;
        }

        public void beginFeatures() {
            collectStart = System.currentTimeMillis();
        }

        public void endFeatures() {
            collectEnd = System.currentTimeMillis();
        }

        public void beginEncrypt() {
            generateStart = System.currentTimeMillis();
        }

        public void endEncrypt() {
            generateEnd = System.currentTimeMillis();
        }

        public String getReportData() {
            JSONObject object = new JSONObject();
            try {
                object.put("statusCode", statusCode);
                object.put("platform", "AND");
                object.put("custID", ConfigManager.getInstance().getCustId());
                object.put("dfpUUID", ConfigManager.getInstance().getUuid());
                object.put("packageName", AppInfoCollector.getInstance().resolve(FeatureDict.PACKAGE_NAME));
                object.put("networkType", NetworkFeatures.getInstance().resolve(FeatureDict.NETWORK_TYPE));
                object.put("sdkVersion", "7.5.1");
                // Example: begin at 1000 and end at 1450 give totalTime 450; generateTime and
                // collectTime are computed the same way from their own pairs.
                object.put("totalTime", endTime - startTime);// 总时间
                object.put("generateTime", generateEnd - generateStart);// 生成时间
                object.put("collectTime", collectEnd - collectStart);// 采集时间
                // The CCID fields are written only when both the CCID merchant id (merID) and the
                // app id are non-empty.
                if (!TextUtils.isEmpty(getSignResponse().getCustId())
                        && !TextUtils.isEmpty(getSignResponse().getAppId())) {
                    // Trace: lastCollectTime 2000, collectEnd 2600 and lastUploadTime 0 give
                    // ccidTime 600; with lastUploadTime 2300 it gives 300; with lastCollectTime
                    // 3000, collectEnd is earlier and ccidTime is 0.
                    if (CommConstants.lastCollectTime == 0 || collectEnd < CommConstants.lastCollectTime) {
                        object.put("ccidTime", 0);// ccidTime 不在此次采集的两个时长区间
                    } else {
                        // This local endTime shadows the field; the field still feeds totalTime
                        // above.
                        long endTime = CommConstants.lastUploadTime == 0 ? collectEnd : CommConstants.lastUploadTime;
                        object.put("ccidTime", endTime - CommConstants.lastCollectTime);
                    }
                    object.put("ccidWait", getSignResponse().isForceRefresh() ? "1" : "0");// 是否等待了CCID采集，1已等待CCID采集，0未等待
                    object.put("ccidCollected", ccidCollected);// CCID采集结果
                }
            } catch (JSONException e) {
                // A JSONException stops filling at the failing put, and the entries written before
                // it are still returned.
                e.printStackTrace();
            }
            return object.toString();
        }
    }
}
