/*
 * Static factories that wrap report payloads in a BaseModuleBean, differing only in the action
 * code and how the data is packaged. Status reports carry the data as given with action 36.
 * History reports wrap it in a TerminalStatusBean with action 37 and a success or failure status.
 * Policy reports use action 38 and a fixed order id. Callers supply the type string and send the
 * returned bean themselves.
 */
package nova.platform.terminal.net.task;

import novj.platform.vxkit.cloud.bean.TerminalStatusBean;
import novj.platform.vxkit.common.bean.BaseModuleBean;
import nova.android.toolscomponent.TimeUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 任务管理器
 *
 */
public class TaskManager {

    /**
     * 日志
     */
    private static Logger logger = LoggerFactory
            .getLogger(TaskManager.class.getSimpleName());

    /**
     * 状态上报
     *
     * @param data    数据对象
     * @param orderId 当前播放列表服务器ID
     * @return module
     */
    public static BaseModuleBean getReportStatusBean(String type, long orderId, Object data) {
        BaseModuleBean baseModuleBean = new BaseModuleBean();
        baseModuleBean.setType(type);
        baseModuleBean.setOrderId(orderId);
        baseModuleBean.setAction((byte) 36);
        baseModuleBean.setData(data);
        return baseModuleBean;
    }

    /**
     * 历史上报
     *
     * @return module
     */
    public static BaseModuleBean getReportHistoryBean(String type, long orderId, Object data, boolean isSuccess) {
        BaseModuleBean baseModuleBean = new BaseModuleBean();
        baseModuleBean.setType(type);
        baseModuleBean.setOrderId(orderId);
        baseModuleBean.setAction((byte) 37);
        TerminalStatusBean terminalStatusBean = new TerminalStatusBean();
        // Start and end times come from two back-to-back current-time calls, so a history record
        // spans almost no time.
        terminalStatusBean.setStart_time(TimeUtil.getCurrentTimeAndZone());
        terminalStatusBean.setEnd_time(TimeUtil.getCurrentTimeAndZone());
        // 1 成功, 2 失败
        terminalStatusBean.setStatus(isSuccess ? 1 : 2);
        // The caller's data goes inside the status bean, not directly into the module's data
        // field.
        terminalStatusBean.setCurrent_status_info(data);
        baseModuleBean.setData(terminalStatusBean);
        return baseModuleBean;
    }

    /**
     * 策略上报
     *
     * @return module
     */
    public static BaseModuleBean getReportPolicyBean(String type, Object data) {
        BaseModuleBean baseModuleBean = new BaseModuleBean();
        baseModuleBean.setType(type);
        // Policy reports take no orderId argument, so the order id is fixed at -1.
        baseModuleBean.setOrderId(-1L);
        baseModuleBean.setAction((byte) 38);
        baseModuleBean.setData(data);
        return baseModuleBean;
    }

}
