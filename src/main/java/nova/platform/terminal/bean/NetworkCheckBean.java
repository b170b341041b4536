/*
 * Extends BooleanBean with a list of NetworkConfigBean entries that is read-only here; the getter
 * returns the stored list itself.
 */
package nova.platform.terminal.bean;

import java.util.List;

import nova.android.commonlibrary.bean.BooleanBean;

public class NetworkCheckBean extends BooleanBean {
    public List<NetworkConfigBean> getNetworkConfigs() {
        return networkConfigs;
    }

    private List<NetworkConfigBean> networkConfigs;


}
