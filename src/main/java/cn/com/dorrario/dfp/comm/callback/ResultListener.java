/*
 * Callback pair reporting an outcome as a code with a message.
 */
package cn.com.dorrario.dfp.comm.callback;

/**
 * 监听回调
 */
public interface ResultListener {
    void onSuccess(int inoutCode, String inoutMsg);
    void onError(int errorCode, String errorMsg);
}
