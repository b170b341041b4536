/*
 * Checks connectivity by pinging hosts in order until one answers. The list comes from the
 * network-check settings in ScreenInfoManager, or a default list when no settings exist. Only
 * enabled entries count, and the elapsed time of the whole check is logged.
 */
package nova.platform.terminal.net;

import java.util.ArrayList;
import java.util.List;

import nova.platform.terminal.bean.NetworkCheckBean;
import nova.platform.terminal.bean.NetworkConfigBean;
import nova.platform.terminal.provider.ScreenInfoManager;
import nova.android.toolscomponent.NetworkUtil;

import novj.platform.vxkit.common.easypluto.contract.ScreenContract;
import nova.android.moduleapi.StopWatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkCheckUtil {

    private final static Logger logger = LoggerFactory.getLogger( "NetworkCheckUtil");

    public static boolean ping() {
        StopWatch stopWatch = new StopWatch();
        List<String> pingList = new ArrayList<String>(10);
        NetworkCheckBean networkCheckBean = ScreenInfoManager.getInstance().getNetwrokCheck();

        // Without settings, one public web host is tried first, then every entry in
        // ScreenContract.PING_NOVA.
        if (networkCheckBean == null || networkCheckBean.getNetworkConfigs() == null) {
            pingList.add("www.baidu.com");
            pingList.addAll(ScreenContract.PING_NOVA);
        } else {
            List<NetworkConfigBean> configBeanList = networkCheckBean.getNetworkConfigs();
            if (configBeanList != null) {
                for (NetworkConfigBean configBean : configBeanList) {
                    // Type 0 adds the configured address, type 1 the same public host as the
                    // default, and type 2 the PING_NOVA list. Disabled entries and other types are
                    // skipped, so all-disabled settings give an empty list and the check returns
                    // false.
                    if (configBean.isEnable() == true && configBean.getType() == 0) {
                        pingList.add(configBean.getAddress());
                    } else if (configBean.isEnable() == true && 1 == configBean.getType()) {
                        pingList.add("www.baidu.com");
                    } else if (configBean.isEnable() == true && 2 == configBean.getType()) {
                        pingList.addAll(ScreenContract.PING_NOVA);
                    }
                }
            }
        }
        stopWatch.start();
        boolean ret = ping(pingList);
        stopWatch.stop();
        logger.debug("ping elapsedMillisec:{}", stopWatch.elapsedMillisec());
        return ret;
    }

    /**
     * Stops at the first host that answers, so list order decides which hosts are tried.
     * Duplicates are pinged again, and an empty list returns false.
     */
    private static boolean ping(List<String> list) {
        boolean ret = false;
        for (String url : list) {
            ret = NetworkUtil.ping(url);
            if (ret) {
                logger.info("ping {} success", url);
                break;
            }
        }

        return ret;
    }

}
