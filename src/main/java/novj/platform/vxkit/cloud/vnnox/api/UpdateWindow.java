/*
 * Sends the given Windows list to /Rest/playerWindow with PUT through CloudRequestUtil's
 * requestAsync, and reports the outcome or an ErrorDetail to the caller's listener.
 */
package novj.platform.vxkit.cloud.vnnox.api;

import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.request.CloudRequestUtil;
import novj.platform.vxkit.cloud.request.RequestMethod;
import novj.platform.vxkit.cloud.vnnox.bean.request.Windows;
import nova.android.exceptioncomponent.bean.ErrorDetail;

/**
 * 更新窗口，路径：/Rest/playerWindow，方法：PUT
 */
public class UpdateWindow {

    public void updateWindow(Windows windows, OnResultListener<Object, ErrorDetail> listener) {
        CloudRequestUtil.getInstance().requestAsync("vnnox", (short) 1, 0,
                "/Rest/playerWindow", RequestMethod.PUT, windows, listener);
    }
}
