/*
 * Integer VPN states: connecting is 1, connected 2, disconnected 3, so 0 is not a valid state.
 */
package novj.platform.vxkit.common.bean.vpn;

public class VpnContract {
    /**
     * vpn未连接
     */
    public static final int DISCONNECTED = 3;
    /**
     * vpn正在连接
     */
    public static final int CONNECTING = 1;
    /**
     * vpn已经连接
     */
    public static final int CONNECTED = 2;
}
