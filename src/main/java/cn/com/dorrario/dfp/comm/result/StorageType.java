/*
 * Enumerates where data can be stored: SP, labelled as SharedPreference storage, with code 1,
 * external storage with 2 and internal storage with 3.
 */
package cn.com.dorrario.dfp.comm.result;

/**
 * @Description 类功能描述: 存储方式
 */

public enum StorageType {

    SP(1, "SharedPreference storage"),
    EXTERNAL(2, "external storage"),
    INTERNAL(3, "internal storage");

    private final int code;
    private final String label;

    StorageType(int code, String label) {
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
