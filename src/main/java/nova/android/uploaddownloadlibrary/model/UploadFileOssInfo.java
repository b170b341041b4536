/*
 * Mutable holder for upload policy values (access id, host, policy, signature, expiry, callback
 * and directory) plus two boolean status flags, with getters, setters and a toString. Every value
 * is a string stored exactly as given, with no parsing or checks.
 */
package nova.android.uploaddownloadlibrary.model;

public class UploadFileOssInfo {
    private String accessid;
    private String host;
    private String policy;
    private String signature;
    /**
     * Kept as a string; nothing here parses it or compares it with the clock.
     */
    private String expire;
    private String callback;
    private String dir;
    private boolean status;

    //文件格式 状态
    private boolean fileFormatStatus;

    /**
     * Independent of status; setting one never changes the other.
     */
    public boolean isFileFormatStatus() {
        return fileFormatStatus;
    }

    public void setFileFormatStatus(boolean fileFormatStatus) {
        this.fileFormatStatus = fileFormatStatus;
    }

    /**
     * Prints every field, including policy and signature, in name=value form. Strings are
     * single-quoted and booleans are not, so a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "UploadFileOssInfo{" +
                "accessid='" + accessid + '\'' +
                ", host='" + host + '\'' +
                ", policy='" + policy + '\'' +
                ", signature='" + signature + '\'' +
                ", expire='" + expire + '\'' +
                ", callback='" + callback + '\'' +
                ", dir='" + dir + '\'' +
                ", status=" + status +
                ", fileFormatStatus=" + fileFormatStatus +
                '}';
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    /**
     * Returns the same field as getStatus; the two accessors are interchangeable.
     */
    public boolean isStatus() {
        return status;
    }

    public void setAccessid(String accessid) {
        this.accessid = accessid;
    }

    public String getAccessid() {
        return accessid;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getPolicy() {
        return policy;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getCallback() {
        return callback;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return this.status;
    }
}
