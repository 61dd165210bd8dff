package cn.com.dorrario.dfp.comm.network.obj;

/**
 * Result of an asynchronous collect: the fingerprint id, or the ResultCode's code and message.
 */
public interface DFPCallback {
    void onSuccess(String fingerprint);

    void onFailed(int code, String message);
}
