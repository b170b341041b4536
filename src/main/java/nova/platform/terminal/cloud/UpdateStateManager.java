/*
 * Reports a list of update states for one task, either as a status module inside a time-stamped
 * TaskBean when isSupport0x99 is true, or as a plain ReportUpdateStateRequest through ApiManager.
 */
package nova.platform.terminal.cloud;

import java.util.ArrayList;
import java.util.List;

import nova.platform.terminal.net.task.TaskManager;
import nova.platform.terminal.provider.ScreenInfoManager;
import nova.platform.terminal.provider.SystemInfo;

import novj.platform.vxkit.cloud.vnnox.ApiManager;
import novj.platform.vxkit.cloud.vnnox.api.ReportUpdateState;
import novj.platform.vxkit.cloud.vnnox.bean.request.ReportUpdateStateRequest;
import novj.platform.vxkit.cloud.vnnox.bean.request.UpdateStateInfo;
import novj.platform.vxkit.common.bean.BaseModuleBean;
import novj.platform.vxkit.common.bean.TaskBean;
import novj.platform.vxkit.common.bean.programinfo.Source;
import novj.publ.net.websocket.bean.CloudResponseData;
import nova.android.toolscomponent.TimeUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateStateManager {

   private static Logger mLogger = LoggerFactory.getLogger("UpdateStateManager");

   /**
    * The request is built once and used on both paths. On the fallback path it is posted alone,
    * and source, taskType and orderId are not sent, although orderId is still logged.
    */
   public static void updateState(ArrayList<UpdateStateInfo> updateList, Source source, String taskType, long orderId) {
      mLogger.info("report updateState orderId={}", orderId);
      ReportUpdateStateRequest request = new ReportUpdateStateRequest(updateList);
      boolean isSupport0X99 = ScreenInfoManager.getInstance().isSupport0x99();
      if (isSupport0X99) {
         TaskBean taskBean = new TaskBean();
         taskBean.setSource(source);
         taskBean.setCurrentTime(TimeUtil.getCurrentTimeAndZone());
         List<BaseModuleBean> taskArray = new ArrayList<>();
         BaseModuleBean baseModuleBean = TaskManager.getReportStatusBean(taskType, orderId, request);
         taskArray.add(baseModuleBean);
         taskBean.setTaskArray(taskArray);
         // Sent directly through ReportUpdateState and not through
         // ReportTaskManager.reportNewTask, so an orderId of 0 reaches the cloud unchanged.
         ReportUpdateState.reportUpdateStateUse0X99(new CloudResponseData<TaskBean>(0, taskBean, SystemInfo.getInstance().getSn()));
      } else {
         ReportUpdateState reportUpdateState = ApiManager.build().reportUpdateState();
         reportUpdateState.reportUpdateState(request);
      }

   }
}
