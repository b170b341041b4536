package novj.platform.vxkit.common.bean.player;

/**
 * The stored cloud heartbeat request: server url, token, player and terminal identifiers and the
 * player's display name.
 */
public class HeadInfoRequest {
    private String url;
    private String token;
    /**
     * url, token and name have setters and can change on the stored request; the two identifiers
     * are read-only.
     */
    private String playerIdentifier;
    private String identifier;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlayerIdentifier() {
        return playerIdentifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
