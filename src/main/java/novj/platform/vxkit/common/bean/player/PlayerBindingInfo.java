/*
 * Binding state of a player: whether it is bound, an error text, HTTP and WebSocket URLs,
 * credentials and the player list. Only baseUrl, username, password and data have getters, and
 * toString prints the whole state.
 */
package novj.platform.vxkit.common.bean.player;

public class PlayerBindingInfo{
    private boolean isBind;
    private String errorDescription;
    private String baseUrl;
    private String wsUrl;
    private String username;
    private String password;
    private PlayerlistData data;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public PlayerlistData getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints the password as six asterisks instead of its value, and prints a null data as
        // null instead of calling toString on it.
        return "PlayerBindingInfo{" +
                "isBind=" + isBind +
                ", errorDescription='" + errorDescription + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", wsUrl='" + wsUrl + '\'' +
                ", username='" + username + '\'' +
                ", password='" + "******"  + '\'' +
                ", data=" + (data != null ? data.toString() : null) +
                '}';
    }
}
