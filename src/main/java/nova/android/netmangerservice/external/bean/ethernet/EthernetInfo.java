/*
 * Describes one Ethernet interface: whether it uses DHCP, and its address, mask, gateway and DNS
 * servers.
 */
package nova.android.netmangerservice.external.bean.ethernet;

/**
 * 保存以太网接口配置信息实体类
 */

public class EthernetInfo {
    /**
     * The defaults are scopeId -1 and name eth0. Neither constructor changes them, so only direct
     * writes to these public fields do.
     */
    public int scopeId=-1;
    public String name="eth0";
    public boolean dhcp;
    public String ip;
    public String mask;
    public String gateWay;
    public String[] dns;

    public EthernetInfo() {
    }

    /**
     * Stores every argument as given; the dns array is kept by reference, not copied.
     */
    public EthernetInfo(boolean dhcp, String ip, String mask, String gateWay, String[] dns) {
        this.dhcp = dhcp;
        this.ip = ip;
        this.mask = mask;
        this.gateWay = gateWay;
        this.dns = dns;
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public String getIp() {
        return ip;
    }

    public String getMask() {
        return mask;
    }

    public String getGateWay() {
        return gateWay;
    }

    public String[] getDns() {
        return dns;
    }
}
