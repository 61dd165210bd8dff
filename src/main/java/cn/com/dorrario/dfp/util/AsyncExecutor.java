package cn.com.dorrario.dfp.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor {
    /**
     * One shared cached pool. Threads are created on demand and reused, and it is replaced lazily
     * if shutdown() was called.
     */
    private static volatile ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 异步任务并等待结果
     * @param task
     * @param <X>
     * @return
     */
    public static <X> X submitAndWait(Callable<X> task){
        // After shutdown() a new pool is built here, so callers may keep submitting tasks.
        synchronized (AsyncExecutor.class) {
            if (executor.isShutdown()){
                executor = Executors.newCachedThreadPool();
            }
        }
        X result = null;
        try {
            // Blocks the calling thread until the task finishes.
            result = executor.submit(task).get();
        }catch (Exception e){
            e.printStackTrace();
        }

        // The result is null both when the task returns null and when it throws or is interrupted,
        // so callers cannot tell these apart.
        return result;
    }

    /**
     * 关闭异步任务
     */
    public static void shutdown(){
        executor.shutdown();
    }

    /**
     * 异步处理任务
     * @param command
     */
    public static void execute(Runnable command){
        synchronized (AsyncExecutor.class) {
            if (executor.isShutdown()){
                executor = Executors.newCachedThreadPool();
            }
        }
        try {
            executor.execute(command);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
