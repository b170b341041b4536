/*
 * Holds one VPN connection's settings as a mutable bean with plain getters and setters, and gives
 * it value equality across all ten fields, with strings compared null-safely through a shared
 * helper.
 */
package novj.platform.vxkit.common.bean.vpn;

/**
 * VPN 配置信息类
 */
public class VpnInfo {
    private String name;
    private String address;
    private int protocolType;
    private String username;
    private String password;
    private String sharedSecretKey;
    /**
     * These counters are stored without any checks, so a setter accepts any int, including zero or
     * negative values, and equals compares them exactly.
     */
    private int redialNumber;
    private int redialInterval;
    private int sessionTimeout;
    /**
     * Read through isReconnect() and written through setReconnect(), following the boolean bean
     * naming where the setter drops the "is" prefix.
     */
    private boolean isReconnect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSharedSecretKey() {
        return sharedSecretKey;
    }

    public void setSharedSecretKey(String sharedSecretKey) {
        this.sharedSecretKey = sharedSecretKey;
    }

    public int getRedialNumber() {
        return redialNumber;
    }

    public void setRedialNumber(int redialNumber) {
        this.redialNumber = redialNumber;
    }

    public int getRedialInterval() {
        return redialInterval;
    }

    public void setRedialInterval(int redialInterval) {
        this.redialInterval = redialInterval;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public boolean isReconnect() {
        return isReconnect;
    }

    public void setReconnect(boolean reconnect) {
        isReconnect = reconnect;
    }

    /**
     * Every field is compared, including the credentials and the shared secret key, so changing
     * any single setting makes otherwise identical configurations unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VpnInfo) {
            VpnInfo info = (VpnInfo) obj;
            return eq(getAddress(), info.getAddress()) && eq(getName(), info.getName()) &&
                    eq(getPassword(), info.getPassword()) && isReconnect() == info.isReconnect() &&
                    getProtocolType() == info.getProtocolType() && getRedialInterval() == info.getRedialInterval() &&
                    getRedialNumber() == info.getRedialNumber() && getSessionTimeout() == info.getSessionTimeout() &&
                    eq(getSharedSecretKey(), info.getSharedSecretKey()) && eq(getUsername(), info.getUsername());
        }
        // Reached for null or any non-VpnInfo argument, where Object's identity check returns
        // false because such an argument can never be this instance.
        return super.equals(obj);
    }

    private static boolean eq(String a, String b) {
        // Two nulls match, but a null and a non-null string do not; a is dereferenced only when it
        // is non-null, so no NullPointerException arises.
        return a == null ? b == null : a.equals(b);
    }
}
