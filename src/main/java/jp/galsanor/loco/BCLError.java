package jp.galsanor.loco;

/**
 * An error reported to the app: a code and message (from a BCLErrorCode, or set one by one) and
 * the exception behind it, if any.
 */
public class BCLError {
    private int code;
    private String message;
    private Throwable detail;

    public BCLError() {
    }

    public BCLError(BCLErrorCode errorCode) {
        this.code = errorCode.code;
        this.message = errorCode.message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Throwable getDetail() {
        return detail;
    }

    public void setDetail(Throwable detail) {
        this.detail = detail;
    }
}
