/*
 * Power mode request extending OrderIdBean that adds a mode number and a Source, both set only
 * through setters.
 */
package novj.platform.vxkit.common.bean;

import nova.android.commonlibrary.bean.OrderIdBean;
import novj.platform.vxkit.common.bean.programinfo.Source;

/**
 * 电源模式实体类
 */

public class PowerMode extends OrderIdBean {

    /**
     * mode stays 0 and source stays null until their setters run, and no getter reads them back.
     */
    private int mode;
    private Source source;

    public void setSource(Source source) {
        this.source = source;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
