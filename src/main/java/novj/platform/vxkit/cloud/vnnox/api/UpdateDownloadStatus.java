/*
 * Posts a ProgramStatusRequest to /Rest/terminalReportProgramDownloadStatus through
 * CloudRequestUtil's shared instance, passing null for the listener, so the caller gets no outcome
 * back.
 */
package novj.platform.vxkit.cloud.vnnox.api;

import novj.platform.vxkit.cloud.request.CloudRequestUtil;
import novj.platform.vxkit.cloud.request.RequestMethod;
import novj.platform.vxkit.cloud.vnnox.bean.request.ProgramStatusRequest;

/**
 * 更新下载状态，路径：/Rest/terminalReportProgramDownloadStatus，方法：POST
 */
public class UpdateDownloadStatus {

    private static final String TAG = UpdateDownloadStatus.class.getSimpleName();

    public UpdateDownloadStatus() {
    }

    public void updateProgramStatus(ProgramStatusRequest request) {
        CloudRequestUtil.getInstance().requestAsync("vnnox", (short) 1, 0,
                "/Rest/terminalReportProgramDownloadStatus", RequestMethod.POST, request, null);
    }
}
