/*
 * Read-only group of an int type, an enable flag and an address string, exposed only through
 * getters.
 */
package nova.platform.terminal.bean;

public class NetworkConfigBean {
    public int getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getAddress() {
        return address;
    }

    private int type;
    private boolean enable;
    private String address;
}
