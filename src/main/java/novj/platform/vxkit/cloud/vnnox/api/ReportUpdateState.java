/*
 * Reports update state to the cloud in two ways. reportUpdateState posts a
 * ReportUpdateStateRequest to /Rest/reportStatus, and the static reportUpdateStateUse0X99 posts
 * any CloudResponseData to /Rest/terminalState. Both go through CloudRequestUtil's shared instance
 * with null as the listener, so neither returns a result to its caller.
 */
package novj.platform.vxkit.cloud.vnnox.api;

import novj.platform.vxkit.cloud.request.CloudRequestUtil;
import novj.platform.vxkit.cloud.request.RequestMethod;
import novj.platform.vxkit.cloud.vnnox.bean.request.ReportUpdateStateRequest;
import novj.publ.net.speer.PeerUtils;
import novj.publ.net.websocket.bean.CloudResponseData;

/**
 * 上报主动更新状态，路径：/Rest/reportStatus，方法：POST
 */
public class ReportUpdateState {
    private static final String TAG = UpdateDownloadStatus.class.getSimpleName();

    public ReportUpdateState() {
    }

    public void reportUpdateState(ReportUpdateStateRequest request) {
        CloudRequestUtil.getInstance().requestAsync("vnnox", (short) 1, 0,
                "/Rest/reportStatus", RequestMethod.POST, request, true, null);
    }

    /**
     * 上报主动更新状态(功能码：0x99/0x00/0x00)，路径：/Rest/terminalState，方法：POST
     */
    public static <T> void reportUpdateStateUse0X99(CloudResponseData<T> taskBean) {
        // 153 is 0x99, which matches the function code in the Javadoc; reportUpdateState passes a
        // plain 0 in this argument position instead.
        CloudRequestUtil.getInstance().requestAsync("vnnox", (short) 1,
                PeerUtils.jointArgument(
                        (short) 153,
                        (byte) 0,
                        (byte) 0),
                "/Rest/terminalState", RequestMethod.POST, taskBean, true, null);
    }

}
