/*
 * Lists the CCID expiry states: code 0 when nothing has expired, 1 when the CCID has expired, and
 * 2 when both the outer code and the CCID have expired.
 */
package cn.com.dorrario.dfp.comm.result;

public enum CcidStatus {

    CCID_NO_EXPIRE(0, "CCID未过期"),
    CCID_EXPIRE(1, "CCID过期"),
    CODE_CCID_EXPIRE(2, "外码和CCID都过期");


    private final int code;
    private final String label;

    CcidStatus(int code, String label) {
        this.code = code;
        this.label = label;
    }


    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }
}
