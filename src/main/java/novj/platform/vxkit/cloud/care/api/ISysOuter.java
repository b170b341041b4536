/*
 * Contract for finding MAC addresses from a serial-number parameter, reporting either a MacResult
 * list or an ErrorDetail through the listener.
 */
package novj.platform.vxkit.cloud.care.api;

import java.util.List;

import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.care.bean.MacResult;
import novj.platform.vxkit.cloud.care.bean.SnParam;
import nova.android.exceptioncomponent.bean.ErrorDetail;

public interface ISysOuter {

    /**
     * 根据序列号获取Mac地址
     */
    void getMacBaseSn(String httpUrl, String wsUrl, SnParam mSnParam,
                      OnResultListener<List<MacResult>, ErrorDetail> listener);
}
