/*
 * Adds a list of function card policies to the fields inherited from OrderIdBean, readable through
 * a single getter.
 */
package novj.platform.vxkit.monitor.entity;

import java.util.List;

import nova.android.commonlibrary.bean.OrderIdBean;

public class FunctionPowerPolicyControl extends OrderIdBean{
    private List<FunctionCardPolicy> data;

    public List<FunctionCardPolicy> getData() {
        return data;
    }
}
