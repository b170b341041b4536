package nova.android.netmangerservice.external.bean.wifistation;

import java.util.List;

/**
 * 附近的Wi-Fi列表
 */
public class WifiListBean {
    private List<WifiInfoBean> result;

    public List<WifiInfoBean> getResult() {
        return result;
    }

    public void setResult(List<WifiInfoBean> result) {
        this.result = result;
    }

    public static class WifiInfoBean extends WifiListItemBean {
    }
}
