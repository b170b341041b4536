/*
 * Groups the configuration of several Ethernet interfaces as a public list of EthernetInfo
 * entries.
 */
package nova.android.netmangerservice.external.bean.ethernet;

import java.util.List;

/**
 * 保存所有以太网接口配置信息实体类
 */

public class EthernetBean {
    public List<EthernetInfo> ethernets;

    /**
     * Leaves ethernets null, so callers must assign the list before they iterate it.
     */
    public EthernetBean()
    {
        
    }
    public EthernetBean(List<EthernetInfo> ethernets) {
        this.ethernets = ethernets;
    }
}
