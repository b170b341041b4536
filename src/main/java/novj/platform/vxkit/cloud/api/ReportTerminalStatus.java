/*
 * Sends device status and new-task payloads to the "router" target through the shared
 * CloudRequestUtil instance. Both calls are asynchronous and pass no listener, so callers get
 * nothing back.
 */
package novj.platform.vxkit.cloud.api;

import novj.platform.vxkit.cloud.request.CloudRequestUtil;
import novj.platform.vxkit.cloud.vnnox.VnnoxUtil;
import novj.publ.net.websocket.bean.CloudResponseData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportTerminalStatus {

    private Logger logger = LoggerFactory.getLogger("ReportTerminalStatus");

    /**
     * 向Router发送设备的状态信息
     */
    public <T> void reportStatus(CloudResponseData<T> statusBean, int code) {
        logger.info("try to report: {}", code);
        // The caller's code is logged first and then forwarded unchanged; unlike reportNewTask, no
        // header map is sent.
        CloudRequestUtil.getInstance().requestWSAsync("router", (short) 3,
                code, "", null, null, statusBean, false, null);
    }

    /**
     * 向Router发送设备的新任务
     */
    public <T> void reportNewTask(CloudResponseData<T> taskBean, int code) {
        // Attaches the header map from VnnoxUtil, which reportStatus leaves out.
        CloudRequestUtil.getInstance().requestWSAsync("router", (short) 1, code,
                "", null, VnnoxUtil.getInstance().getHeaderMap(), taskBean, false, null);
    }
}
