package novj.platform.vxkit.cloud.vnnox.bean.request;

/**
 * Body of the token request: the bound account.
 */
public class TokenRequest {
    private String username;
    private String password;

    /**
     * Neither field has accessors; both keep their constructor values.
     */
    public TokenRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
