/*
 * Sends task execution results to the cloud. reportTask posts a TaskReportBean to
 * /Rest/taskExecutionInfo and returns the outcome through the caller's listener. The static
 * reportTaskUse0X99 posts a CloudResponseData to /Rest/taskExecutionInfo0x99 and passes no
 * listener.
 */
package novj.platform.vxkit.cloud.vnnox.api;

import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.request.CloudRequestUtil;
import novj.platform.vxkit.cloud.request.RequestMethod;
import novj.platform.vxkit.cloud.vnnox.bean.task.TaskReportBean;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.speer.PeerUtils;
import novj.publ.net.websocket.bean.CloudResponseData;

/**
 * 上报任务执行
 */
public class TaskReported {

    /**
     * 上传任务执行结果，路径：/Rest/taskExecutionInfo
     */
    public void reportTask(TaskReportBean request, OnResultListener<Object, ErrorDetail> listener) {
        CloudRequestUtil.getInstance().requestAsync("vnnox", (short) 1, 0,
                "/Rest/taskExecutionInfo", RequestMethod.POST, request, true, listener);
    }

    /**
     * 上传任务执行结果，路径：/Rest/taskExecutionInfo0x99
     */
    public static <T> void reportTaskUse0X99(CloudResponseData<T> taskBean) {
        // Builds the argument from command 153 (0x99) with action and sub-action 0, where
        // reportTask passes 0 in this position.
        CloudRequestUtil.getInstance().requestAsync("vnnox", (short) 1,
                PeerUtils.jointArgument(
                        (short) 153,
                        (byte) 0,
                        (byte) 0),
                "/Rest/taskExecutionInfo0x99", RequestMethod.POST, taskBean, true, null);
    }
}
