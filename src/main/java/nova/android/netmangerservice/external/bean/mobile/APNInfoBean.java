/*
 * Holds a list of APN entries; the list is null until setAPNs is called, and the getter returns
 * that same reference.
 */
package nova.android.netmangerservice.external.bean.mobile;

import java.util.List;

/**
 * APN信息实体类
 */
public class APNInfoBean {
    private List<APNInfo> APNs;

    public List<APNInfo> getAPNs() {
        return APNs;
    }

    public void setAPNs(List<APNInfo> APNs) {
        this.APNs = APNs;
    }
}
