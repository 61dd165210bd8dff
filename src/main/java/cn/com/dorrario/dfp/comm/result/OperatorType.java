/*
 * Maps codes 1 to 7 to mobile carrier types with Chinese labels; fromCode turns a code back into
 * its constant.
 */
package cn.com.dorrario.dfp.comm.result;

/**
 * @Description 类功能描述: 运营商类型
 */

public enum OperatorType {

    XTY_CMCC(1, "信通院-中国移动"),
    XTY_CUCC(2, "信通院-中国联通"),
    XTY_CTCC(3, "信通院-中国电信"),
    CMCC(4, "中国移动"),
    CUCC(5, "中国联通"),
    CTCC(6, "中国电信"),
    YD_CUCC(7, "移动-中国联通");


    private final int code;
    private final String label;

    OperatorType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * A linear scan over values(); a code without a match, such as 0 or 9, returns XTY_CMCC rather
     * than null.
     */
    public static OperatorType fromCode(int code) {
        for (OperatorType item : values()) {
            if (code == item.getCode()) {
                return item;
            }
        }
        return XTY_CMCC;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
