/*
 * Task callback where onComplete is required and onFailure does nothing unless overridden.
 */
package cn.com.dorrario.dfp.comm.callback;

public abstract class TaskCallback {
    public void onFailure(int code){}

    public abstract void onComplete();
}
