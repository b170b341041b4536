/*
 * Posts the SnParam to the api/index/getmac path and chooses the transport by which URL is
 * supplied.
 */
package novj.platform.vxkit.cloud.care.api;

import java.util.List;

import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.care.bean.MacResult;
import novj.platform.vxkit.cloud.care.bean.SnParam;
import novj.platform.vxkit.cloud.request.CloudRequestUtil;
import novj.platform.vxkit.cloud.request.RequestMethod;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import nova.android.toolscomponent.StringUtil;

public class SysOuter implements ISysOuter {
    @Override
    public void getMacBaseSn(String httpUrl, String wsUrl, SnParam mSnParam,
                             OnResultListener<List<MacResult>, ErrorDetail> listener) {
        // A non-empty wsUrl takes priority: the request goes over WebSocket to that URL under the
        // "care" target, even when httpUrl is also set.
        if (!StringUtil.isEmpty(wsUrl)) {
            CloudRequestUtil.getInstance().requestWSAsync("care",
                    wsUrl, (short) 1, 0, "api/index/getmac", RequestMethod.POST, null,
                    mSnParam, false, listener);
        } else if (!StringUtil.isEmpty(httpUrl)) {
            // Runs only when wsUrl is empty and httpUrl is not, sending a direct HTTP POST to
            // httpUrl.
            CloudRequestUtil.getInstance().requestHttpAsync(httpUrl, RequestMethod.POST,
                    "api/index/getmac", null, mSnParam, listener);
        } else {
            // With both URLs empty, for example wsUrl "" and httpUrl null, falls back to
            // requestAsync, which gets the "care" target but no URL.
            CloudRequestUtil.getInstance().requestAsync("care",
                    (short) 1, 0, "api/index/getmac", RequestMethod.POST, null, mSnParam,
                    true, false, listener, true);
        }
    }
}
