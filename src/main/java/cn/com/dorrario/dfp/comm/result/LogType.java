/*
 * Names the two statistics log kinds, fingerprint logs with code 1 and CCID logs with code 2, each
 * carrying a Chinese label.
 */
package cn.com.dorrario.dfp.comm.result;

/**
 * @Description 类功能描述: 日志类型
 */

public enum LogType {

    FINGER(1, "指纹统计日志"),
    CCID(2, "CCID统计日志");


    private final int code;
    private final String label;

    LogType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
