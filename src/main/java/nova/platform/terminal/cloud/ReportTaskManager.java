/*
 * Reports task results, terminal policy, terminal status and task history to the cloud, and each
 * call picks one of two paths. Most overloads that take a Source ask ScreenInfoManager whether
 * isSupport0x99 is true. If it is, they wrap a single BaseModuleBean built by TaskManager in a
 * TaskBean and send it. If not, they fall back to an older overload that sends a TaskReportBean
 * through ApiManager, or a CloudResponseData through ReportTerminalStatus. Every send carries the
 * terminal serial number from SystemInfo.
 */
package nova.platform.terminal.cloud;

import java.util.ArrayList;
import java.util.List;

import nova.platform.terminal.net.task.TaskManager;
import nova.platform.terminal.provider.ScreenInfoManager;
import nova.platform.terminal.provider.SystemInfo;

import novj.platform.vxkit.cloud.api.ReportTerminalStatus;
import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.bean.TerminalStatusBean;
import novj.platform.vxkit.cloud.vnnox.ApiManager;
import novj.platform.vxkit.cloud.vnnox.api.TaskReported;
import novj.platform.vxkit.cloud.vnnox.bean.task.TaskReportBean;
import novj.platform.vxkit.common.bean.BaseModuleBean;
import novj.platform.vxkit.common.bean.TaskBean;
import nova.android.commonlibrary.bean.StateBean;
import novj.platform.vxkit.common.bean.programinfo.Source;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.speer.PeerUtils;
import novj.publ.net.websocket.bean.CloudResponseData;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.TimeUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportTaskManager {
    private static final Logger logger = LoggerFactory.getLogger("ReportTaskManager");
    /**
     * One sender shared by every method that calls reportStatus; whichever of them runs first
     * creates it, and later calls reuse that same instance.
     */
    private static ReportTerminalStatus reportStatus;

    /**
     * Builds the report with the version the caller passes in and sends it asynchronously. Status
     * is 1 when ret is true and 2 when it is false. When the send succeeds for taskType "UPDATE",
     * emergency update state 1 is saved in ScreenInfoManager.
     */
    public static void report(int platform, long startTime, boolean ret, long endTime, final String taskType, final String taskAction, final String version) {
        TaskReported reportTask = ApiManager.build().reportTask();
        final int taskStatus;
        if (ret) {
            taskStatus = 1;
        } else {
            taskStatus = 2;
        }
        // Both times go through TimeUtil.covertMillis2String, so the bean carries formatted
        // strings and not millisecond values.
        TaskReportBean request = new TaskReportBean(platform, taskType, taskAction, version, 2, TimeUtil.covertMillis2String(startTime), TimeUtil.covertMillis2String(endTime), taskStatus);
        reportTask.reportTask(request, new OnResultListener<Object, ErrorDetail>() {

            String reportType = taskType;

            @Override
            public void onSuccess(Object type) {
                logger.debug("reportTask :" + taskType + " success");
                // Calling equals on the literal means a null taskType just skips the state save
                // and does not throw.
                if ("UPDATE".equals(reportType)) {
                    ScreenInfoManager.getInstance().saveEmergencyUpdateState(1);
                }
            }

            @Override
            public void onError(ErrorDetail type) {
                // A failure is only logged at debug level: nothing is retried and the caller is
                // not told.
                logger.debug("reportTask : " + taskType + type.toString());
            }
        });
    }

    /**
     * On the 0x99 path this overload sends straight through TaskReported.reportTaskUse0X99 and
     * sets no current time. It also skips reportNewTask, so an orderId of 0 is not rewritten to
     * -1. The platform, the times and mainVersion are used only on the fallback path.
     */
    public static void report(int platform, Source source, long startTime, boolean ret, long endTime, String taskType, String taskAction, String mainVersion, long orderId) {

        boolean isSupport0X99 = ScreenInfoManager.getInstance().isSupport0x99();
        if (isSupport0X99) {
            TaskBean taskBean = new TaskBean();
            taskBean.setSource(source);
            List<BaseModuleBean> taskArray = new ArrayList<>();
            // The action is wrapped in a StateBean and becomes the data of the history bean, while
            // ret is passed as its success flag.
            StateBean<String> stateBean = new StateBean<String>();
            stateBean.setState(taskAction);
            BaseModuleBean baseModuleBean = TaskManager.getReportHistoryBean(taskType, orderId, stateBean, ret);
            taskArray.add(baseModuleBean);
            taskBean.setTaskArray(taskArray);
            TaskReported.reportTaskUse0X99(new CloudResponseData<TaskBean>(0, taskBean, SystemInfo.getInstance().getSn()));
        } else {
            report(platform, startTime, ret, endTime, taskType, taskAction, mainVersion);
        }
    }

    /**
     * Works the same as the overload that takes a version, except that the version is read from
     * ScreenInfoManager.getTerminalMainVersionName and a success has no side effect.
     */
    public static void report(int platform, long startTime, boolean ret, long endTime, final String taskType, final String taskAction) {
        TaskReported reportTask = ApiManager.build().reportTask();
        final int taskStatus;
        if (ret) {
            taskStatus = 1;
        } else {
            taskStatus = 2;
        }
        String softwareVersion = ScreenInfoManager.getInstance().getTerminalMainVersionName();
        TaskReportBean request = new TaskReportBean(platform, taskType, taskAction, softwareVersion, 2, TimeUtil.covertMillis2String(startTime), TimeUtil.covertMillis2String(endTime), taskStatus);
        reportTask.reportTask(request, new OnResultListener<Object, ErrorDetail>() {

            @Override
            public void onSuccess(Object type) {
                logger.debug("reportTask :" + taskType + " success");
            }

            @Override
            public void onError(ErrorDetail type) {
                logger.debug("reportTask : " + taskType + type.toString());
            }
        });
    }

    /**
     * Unlike the mainVersion overload, the 0x99 path stamps the current time and zone and goes
     * through reportNewTask. The fallback reads the version itself.
     */
    public static void report(int platform, Source source, long startTime, boolean ret, long endTime, String taskType, String taskAction, long orderId) {

        boolean isSupport0X99 = ScreenInfoManager.getInstance().isSupport0x99();
        if (isSupport0X99) {
            TaskBean taskBean = new TaskBean();
            taskBean.setSource(source);
            taskBean.setCurrentTime(TimeUtil.getCurrentTimeAndZone());
            List<BaseModuleBean> taskArray = new ArrayList<>();
            StateBean<String> stateBean = new StateBean<String>();
            stateBean.setState(taskAction);
            BaseModuleBean baseModuleBean = TaskManager.getReportHistoryBean(taskType, orderId, stateBean, ret);
            taskArray.add(baseModuleBean);
            taskBean.setTaskArray(taskArray);
            reportNewTask(taskBean);
        } else {
            report(platform, startTime, ret, endTime, taskType, taskAction);
        }
    }


    /**
     * The 0x99 path builds a policy bean from taskType and data, with no orderId argument. The
     * fallback sends data without source or taskType, and way is fixed at 2.
     */
    public static <T> void reportTerminalPolicy(Source source, short what, T data, String taskType) {

        boolean isSupport0X99 = ScreenInfoManager.getInstance().isSupport0x99();
        if (isSupport0X99) {
            TaskBean taskBean = new TaskBean();
            taskBean.setSource(source);
            taskBean.setCurrentTime(TimeUtil.getCurrentTimeAndZone());
            List<BaseModuleBean> taskArray = new ArrayList<>();
            BaseModuleBean baseModuleBean = TaskManager.getReportPolicyBean(taskType, data);
            taskArray.add(baseModuleBean);
            taskBean.setTaskArray(taskArray);
            reportNewTask(taskBean);
        } else {
            reportTerminalPolicyNoCondition((byte) 2, what, data);
        }
    }

    /**
     * Sends data as it is, with result code 0 and the serial number. The routing argument is
     * joined by PeerUtils from what, 127 and way.
     */
    public static <T> void reportTerminalPolicyNoCondition(byte way, short what, T data) {
        if (reportStatus == null) {
            reportStatus = new ReportTerminalStatus();
        }
        reportStatus.reportStatus(new CloudResponseData<T>(0, data, SystemInfo.getInstance().getSn()), PeerUtils.jointArgument(what, (byte) 127, way));
    }

    /**
     * Differs from reportTerminalPolicyNoCondition only in that data is wrapped in a
     * TerminalStatusBean together with source.
     */
    public static <T> void reportTerminalStatus(byte way, short what, Source source, T data) {
        if (reportStatus == null) {
            reportStatus = new ReportTerminalStatus();
        }
        reportStatus.reportStatus(new CloudResponseData<TerminalStatusBean<T>>(0, new TerminalStatusBean(source, data), SystemInfo.getInstance().getSn()), PeerUtils.jointArgument(what, (byte) 127, way));
    }

    /**
     * On the fallback path taskType and orderId are dropped. On the 0x99 path way and what are not
     * used.
     */
    public static <T> void reportTerminalStatus(byte way, short what, Source source, T data, String taskType, long orderId) {

        boolean isSupport0X99 = ScreenInfoManager.getInstance().isSupport0x99();
        if (isSupport0X99) {
            TaskBean taskBean = new TaskBean();
            taskBean.setSource(source);
            taskBean.setCurrentTime(TimeUtil.getCurrentTimeAndZone());
            List<BaseModuleBean> taskArray = new ArrayList<>();
            BaseModuleBean baseModuleBean = TaskManager.getReportStatusBean(taskType, orderId, data);
            taskArray.add(baseModuleBean);
            taskBean.setTaskArray(taskArray);
            reportNewTask(taskBean);
        } else {
            reportTerminalStatus(way, what, source, data);
        }

    }

    /**
     * Like reportTerminalStatus, except that the bean also carries the start and end strings and
     * an int status, and the middle routing argument is 126 rather than 127.
     */
    public static <T> void reportTerminalTaskHistory(byte way, short what, Source source, T data, String startTime, String endtime, int status) {
        if (reportStatus == null) {
            reportStatus = new ReportTerminalStatus();
        }
        reportStatus.reportStatus(new CloudResponseData<TerminalStatusBean<T>>(0, new TerminalStatusBean<T>(source, data, startTime, endtime, status), SystemInfo.getInstance().getSn()), PeerUtils.jointArgument(what, (byte) 126, way));
    }

    /**
     * The 0x99 path ignores startTime, endtime, way and what. The fallback maps true to 1 and
     * false to 2, the same mapping report uses for taskStatus.
     */
    public static <T> void reportTerminalTaskHistory(byte way, short what, Source source, T data, String startTime, String endtime, boolean status, String taskType, long orderId) {

        boolean isSupport0X99 = ScreenInfoManager.getInstance().isSupport0x99();
        if (isSupport0X99) {
            TaskBean taskBean = new TaskBean();
            taskBean.setSource(source);
            taskBean.setCurrentTime(TimeUtil.getCurrentTimeAndZone());
            List<BaseModuleBean> taskArray = new ArrayList<>();
            BaseModuleBean historyBean = TaskManager.getReportHistoryBean(taskType, orderId, data, status);
            taskArray.add(historyBean);
            taskBean.setTaskArray(taskArray);
            reportNewTask(taskBean);
        } else {
            reportTerminalTaskHistory(way, what, source, data, startTime, endtime, status ? 1 : 2);
        }
    }

    /**
     * The order id is rewritten in place on the caller's own module beans, so the caller sees -1
     * afterwards. A null or empty taskBean skips the loop but is still logged and sent.
     */
    public static void reportNewTask(TaskBean taskBean) {
        if (reportStatus == null) {
            reportStatus = new ReportTerminalStatus();
        }
        // Tasks without an order id are reported with -1
        if (taskBean != null && taskBean.getTaskArray() != null && taskBean.getTaskArray().size() != 0) {
            for (int i = 0; i < taskBean.getTaskArray().size(); i++) {
                BaseModuleBean baseModuleBean = taskBean.getTaskArray().get(i);
                // Null entries in the task array are skipped, not removed, so they are sent as
                // they are.
                if (baseModuleBean == null) continue;
                if (baseModuleBean.getOrderId() == 0) {
                    baseModuleBean.setOrderId(-1);
                }
            }
        }

        // The log is written after the rewrite, so it shows -1 wherever an order id was 0.
        logger.info("reportNewTask:{}", taskBean != null ? JsonUtil.toJsonString(taskBean) : "");
        reportStatus.reportNewTask(new CloudResponseData<TaskBean>(0, taskBean, SystemInfo.getInstance().getSn()), PeerUtils.jointArgument((short) 153, (byte) 0, (byte) 0));
    }
}
