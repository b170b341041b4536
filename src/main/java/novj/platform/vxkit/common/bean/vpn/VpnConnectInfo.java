/*
 * Message bean extending OrderIdBean that groups a VPN task's source, guid, action and timestamp
 * with three nested parts: VPN info, connection state and network address. Every member is a plain
 * getter or setter with no validation. Fields start as null, so callers must null-check nested
 * parts before reading them.
 */
package novj.platform.vxkit.common.bean.vpn;

import nova.android.commonlibrary.bean.OrderIdBean;
import novj.platform.vxkit.common.bean.programinfo.Source;

public class VpnConnectInfo extends OrderIdBean {

    private Source source;
    private String guid;
    private String taskAction;
    private String timestamp;

    private VpnInfo vpnInfo;
    private ConnectInfo connectInfo;
    private NetworkInfo networkInfo;

    public void setGuid(String guid) {
        this.guid = guid;
    }
    public String getGuid() {
        return guid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    public String getTimestamp() {
        return timestamp;
    }

    public void setTaskAction(String taskAction) {
        this.taskAction = taskAction;
    }
    public String getTaskAction() {
        return taskAction;
    }

    public void setSource(Source source) {
        this.source = source;
    }
    public Source getSource() {
        return source;
    }

    public void setVpnInfo(VpnInfo vpnInfo) {
        this.vpnInfo = vpnInfo;
    }
    public VpnInfo getVpnInfo() {
        return vpnInfo;
    }

    public void setConnectInfo(ConnectInfo connectInfo) {
        this.connectInfo = connectInfo;
    }
    public ConnectInfo getConnectInfo() {
        return connectInfo;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }
    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    /**
     * Pairs a connection status with a failure reason code; any int is accepted for either.
     */
    public static class ConnectInfo {

        private int connectStatus;
        private int failReasonCode;

        /**
         * Leaves both fields at 0, and 0 matches none of the VpnContract status constants.
         */
        public ConnectInfo() { }
        public ConnectInfo(int state, int reason) {
            this.connectStatus = state;
            this.failReasonCode = reason;
        }

        public void setConnectStatus(int connectStatus) {
            this.connectStatus = connectStatus;
        }
        public int getConnectStatus() {
            return connectStatus;
        }

        public void setFailReasonCode(int failReasonCode) {
            this.failReasonCode = failReasonCode;
        }
        public int getFailReasonCode() {
            return failReasonCode;
        }
    }

    /**
     * Carries only the IP address string; its format is not checked.
     */
    public static class NetworkInfo {

        private String ipAddress;

        public NetworkInfo() { }
        public NetworkInfo(String ip) {
            this.ipAddress = ip;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }
        public String getIpAddress() {
            return ipAddress;
        }
    }
}
