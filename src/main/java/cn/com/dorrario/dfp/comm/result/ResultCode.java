/*
 * Defines the SDK's result codes: 1 and 2 for success, 1xxx for network, request and config
 * errors, 2xxx for collection errors, and 3xxx for CCID, sign, token and merchant id errors. Each
 * code has a message that appendMessage can extend.
 */
package cn.com.dorrario.dfp.comm.result;

/**
 * @Description 类功能描述: 错误码
 */
public enum ResultCode {
    SUCCESS(1, ""),
    CACHE_SUCCESS(2, ""),
    NO_NETWORK(1000, "no network"),
    UNKNOWN_ERROR(1001, "unknown error"),
    RESPONSE_ERROR(1002, "The response data is wrong"),
    TIMEOUT_ERROR(1004, "Time out"),
    REQUEST_ERROR(1005, "Request exception"),
    CONFIG_FAIL(1006, "Get config fail"),
    REQUEST_URL_NULL(1009, "Request url is null"),
    ENCRYPT_REQUEST_BODY_ERROR(1012, "encrypt request body fail"),
    COLLECT_DATA_NULL(2000, "no data collected"),
    CONTEXT_NULL(2001, "context is null"),
    APP_BACKGROUND(2002, "app background"),
    COLLECT_FAIL(2003, "collect fail"),
    CCID_NOT_UPDATE(3000, "The CCID is not updated"),
    SIGN_FAIL(3001, "get sign fail"),
    TOKEN_FAIL(3002, "get token fail"),
    EXCHANGE_CCID_FAIL(3003, "exchange ccid fail"),
    MER_ID_NULL(3004, "merId is null");

    /**
     * Not final: appendMessage rewrites it on the enum constant itself, so a change persists and
     * is seen by every later use of that constant.
     */
    private String message;
    private final int code;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Success codes have their message replaced outright. For error codes, any earlier suffix is
     * cut one character before the first ':', which drops the space, and " :" plus the new text is
     * added. CONFIG_FAIL with "x" gives "Get config fail :x"; a later call with "y" gives "Get
     * config fail :y".
     */
    public ResultCode appendMessage(String message) {
        if (!this.equals(SUCCESS) && !this.equals(CACHE_SUCCESS)) {
            if (this.message.contains(":")) {
                this.message = this.message.substring(0, this.message.indexOf(":") - 1);
            }
            this.message = new StringBuilder().append(this.message).append( " :").append(message).toString();
        } else {
            this.message = message;
        }
        return this;
    }
}
