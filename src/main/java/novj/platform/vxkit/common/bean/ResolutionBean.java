/*
 * Carries a list of resolution values as ValueBean entries, plus one resolution string that is set
 * separately.
 */
package novj.platform.vxkit.common.bean;

import nova.android.commonlibrary.bean.ValueBean;
import java.util.List;

/**
 * 分辨率的列表实体类
 */
public class ResolutionBean {
    private String resolution;
    private List<ValueBean> result;

    public ResolutionBean() {
    }

    /**
     * resolution stays null with this constructor; call setResolution to fill it.
     */
    public ResolutionBean(List<ValueBean> result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are visible in this bean.
     */
    public List<ValueBean> getResult() {
        return result;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
