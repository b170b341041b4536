/*
 * Read-only result of TokenGetter, holding the token string and its timeout.
 */
package novj.platform.vxkit.cloud.vnnox.bean.request;

public class Token {
    private String token;
    private int timeout;

    public String getToken() {
        return token;
    }

    public int getTimeout() {
        return timeout;
    }
}
