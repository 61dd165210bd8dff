package cn.com.dorrario.dfp.util;

import java.util.Timer;
import java.util.TimerTask;

import cn.com.dorrario.dfp.comm.callback.TaskCallback;

/**
 * 倒计时类
 */
public class CountdownTimer {
    /**
     * 刻度
     */
    private final int tickMillis = 100;
    /**
     * Written and read on the Timer thread.
     */
    private int remainingMillis;
    private Timer timer;

    /**
     * 开始执行逻辑
     *
     * @param millis   总时间
     * @param callback 回调
     */
    public void start(final int millis, final TaskCallback callback) {
        stop();
        timer = new Timer();
        remainingMillis = millis;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The first tick comes 100 ms after start. With start(350), ticks at 100, 200 and
                // 300 ms report 250, 150 and 50, and the tick at 400 ms completes.
                remainingMillis = remainingMillis - tickMillis;
                if (remainingMillis <= 0) {
                    // Runs on the Timer thread, not the caller's thread.
                    callback.onComplete();
                    stop();
                    return;
                }
                // Called on every tick that has time left, with the milliseconds remaining.
                callback.onFailure(remainingMillis);
            }
        };
        timer.schedule(timerTask, tickMillis, tickMillis);
    }


    /**
     * 当任务已经执行完毕，停止计时器
     *
     * @return 停止结果
     */
    public boolean stop() {
        // Returns false when no timer is running, so repeated calls are harmless.
        if (timer != null) {
            timer.cancel();
            timer = null;
            return true;
        }
        return false;
    }
}
