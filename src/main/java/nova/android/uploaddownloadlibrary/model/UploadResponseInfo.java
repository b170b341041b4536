package nova.android.uploaddownloadlibrary.model;

/**
 * Response code and message of an upload.
 */
public class UploadResponseInfo {
    /**
     * code starts at 0 and message at null until the setters are called.
     */
    private int code;
    private String message;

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
}
