/*
 * Queues callers waiting for a fingerprint result and hands each of them the outcome once.
 * dispatchResult drains the queue and then sets CommConstants.collectEnabled to true, which is the
 * flag FingerManager.collect clears when a run starts.
 */
package cn.com.dorrario.dfp.comm.network.obj;

import android.support.v4.media.e_2;

import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.util.Logger;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class CallbackDispatcher {
    /**
     * Bounded at 1000 entries; add on a full LinkedBlockingDeque throws IllegalStateException
     * instead of waiting.
     */
    private final Queue<DFPCallback> pendingCallbacks = new LinkedBlockingDeque<>(1000);

    /**
     * 分发结果给所有等待回调的外部调用方
     * @param result 该次任务的执行结果, 包括正常结果 UD 和状态
     */
    public void dispatchResult(ResultCode result) {
        Logger.logInfo(e_2.c("finger code:").append(result.getCode()).append(",message:").append(result.getMessage()).toString());
        while (pendingCallbacks.size() > 0) {
            // poll can still return null if another thread emptied the queue after the size check,
            // hence the null check.
            DFPCallback callback = pendingCallbacks.poll();
            if (callback != null) {
                // Only SUCCESS and CACHE_SUCCESS count as success, and onSuccess receives the
                // message, which carries the identifier the steps appended.
                if (result.equals(ResultCode.SUCCESS) || result.equals(ResultCode.CACHE_SUCCESS)) {
                    callback.onSuccess(result.getMessage());
                } else {
                    callback.onFailed(result.getCode(), result.getMessage());
                }
            }
        }
        //回调完成后允许开启新一轮采集流程
        CommConstants.collectEnabled = true;
    }

    public static CallbackDispatcher getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static final CallbackDispatcher instance = new CallbackDispatcher();
    }

    /**
     * 加入等待结果回调的队列
     * @param callback 结果回调
     */
    public synchronized void addCallback(DFPCallback callback) {
        pendingCallbacks.add(callback);
    }
}
