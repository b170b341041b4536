package novj.platform.vxkit.cloud.vnnox.bean;

/**
 * A cloud token with its lifetime in seconds and the time it was saved, in milliseconds.
 */
public class TokenInfo {
    private String token;
    private int timeout;
    private long currentTime;

    public TokenInfo(String token, int timeout) {
        this.token = token;
        this.timeout = timeout;
        // The save time is stamped when the object is built, not when the token was issued.
        this.currentTime = System.currentTimeMillis();
    }

    public String getToken() {
        return token;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
