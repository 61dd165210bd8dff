/*
 * Holds one outcome, either a payload string or an error, depending on the constructor used; the
 * setters can replace either one afterwards.
 */
package cn.com.dorrario.dfp.comm.sign;

public class CollectResult {
    private String payload;
    private Throwable error;

    public CollectResult(String payload) {
        this.payload = payload;
    }

    public CollectResult(Throwable error) {
        this.error = error;
    }

    public String getPayload() {
        return payload;
    }

    public void setError(Exception exception) {
        this.error = exception;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public Throwable getError() {
        return error;
    }

}
