/*
 * Runs one fingerprint collection at a time through an ordered list of steps that share a single
 * FingerprintCollector. collect claims the global CommConstants.collectEnabled flag, passes the
 * collector to each registered step in turn and stops at the first step that sets a result, then
 * records timing stats and may upload them in the background. registerSteps must be called before
 * collect; with no steps the run ends as UNKNOWN_ERROR. The flag is not restored here:
 * CallbackDispatcher.dispatchResult sets it back to true.
 */
package cn.com.dorrario.dfp.finger.core;

import cn.com.dorrario.dfp.comm.loader.ConfigLoader;
import cn.com.dorrario.dfp.comm.loader.NetworkStateChecker;
import cn.com.dorrario.dfp.comm.loader.Processor;
import cn.com.dorrario.dfp.comm.network.http.StatsReporter;
import cn.com.dorrario.dfp.comm.result.LogType;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.finger.collect.FingerprintCollector;
import cn.com.dorrario.dfp.finger.core.build.CacheLookupStep;
import cn.com.dorrario.dfp.finger.core.build.EncryptStep;
import cn.com.dorrario.dfp.finger.core.build.FeatureCollectStep;
import cn.com.dorrario.dfp.util.AsyncExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FingerManager {

    private final List<Processor<FingerprintCollector, FingerprintCollector>> steps = new ArrayList<>();

    public static FingerManager getInstance() {
        return Holder.instance;
    }

    /**
     * 提交终端识别码采集统计信息
     *
     * @param data 上传的数据
     */
    private void reportAsync(final String data) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StatsReporter.getInstance().postStats(data, LogType.FINGER);
            }
        });
    }

    public ResultCode collect(int statusCode, boolean isForce, Map<String, String> customParams) {
        // The flag is checked and cleared under one lock so two concurrent callers cannot both
        // start a run; the caller that loses gets null, not a ResultCode.
        synchronized (FingerManager.class) {
            if (!CommConstants.collectEnabled) {
                return null;
            } else {
                CommConstants.collectEnabled = false;
            }
        }
        FingerprintCollector fingerprint = new FingerprintCollector();
        try {
            fingerprint.setStatusCode(statusCode);
            fingerprint.setEnabled(isForce);
            fingerprint.addCustomParams(customParams);
            fingerprint.start();
            fingerprint.getStats().begin();
            for (Processor<FingerprintCollector, FingerprintCollector> step : steps) {
                //采集已被重新开放时，中止本次流程
                if (CommConstants.collectEnabled) {
                    break;
                }
                //处于该状态时记为 APP_BACKGROUND，停止后续流程采集
                if (CommConstants.debugMode) {
                    fingerprint.setResult(ResultCode.APP_BACKGROUND);
                } else {
                    step.process(fingerprint);
                }
                // A non-null result from any step, whether success or failure, ends the loop, and
                // later steps do not run.
                ResultCode result = fingerprint.getResult();
                if (result != null) {
                    //设置统计信息状态码，结束统计过程，并按配置上传
                    fingerprint.getStats().setStatusCode(result.getCode());
                    fingerprint.getStats().end();
                    if (result == ResultCode.CACHE_SUCCESS || result == ResultCode.SUCCESS) {
                        CommConstants.signResult = (result.getMessage());
                    }
                    if (result != ResultCode.CACHE_SUCCESS
                            && fingerprint.getSignResponse().isCacheEnabled()) {
                        reportAsync(fingerprint.getStats().getReportData());
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message is appended to the shared UNKNOWN_ERROR constant, which the
            // null check below sets as the result if no step had set one.
            ResultCode.UNKNOWN_ERROR.appendMessage(e.getMessage());
        }
        if (fingerprint.getResult() == null) {
            fingerprint.setResult(ResultCode.UNKNOWN_ERROR);
        }
        fingerprint.stop();
        return fingerprint.getResult();
    }

    public void registerSteps() {
        // Order matters: the cache lookup comes first so a cached value ends the run before any
        // network or collection work. Calling registerSteps twice adds every step again.
        steps.add(new CacheLookupStep());
        steps.add(new NetworkStateChecker());
        steps.add(new ConfigLoader());
        steps.add(new FeatureCollectStep());
        steps.add(new EncryptStep());
    }

    private static class Holder {
        public static final FingerManager instance = new FingerManager();
    }
}
