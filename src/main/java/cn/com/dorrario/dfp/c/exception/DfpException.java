/*
 * One checked exception type for the SDK; each constructor passes a message, a cause, or both
 * straight to Exception.
 */
package cn.com.dorrario.dfp.c.exception;

/**
 * SDK全局统一异常类
 */

public class DfpException extends Exception {

    private static final long serialVersionUID = 3192247087539921768L;

    public DfpException() {
        super();
    }

    public DfpException(Exception e) {
        super(e);
    }

    public DfpException(String text) {
        super(text);
    }

    public DfpException(String text, Exception e) {
        super(text, e);
    }

}
