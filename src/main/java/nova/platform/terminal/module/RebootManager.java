package nova.platform.terminal.module;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nova.android.jobschedulercomponent.QuartzManager;
import nova.android.jobschedulercomponent.ScheduleJob;
import nova.android.toolscomponent.TimeUtil;
import nova.platform.terminal.cloud.ReportTaskManager;
import novj.platform.vxkit.common.bean.programinfo.Source;
import novj.platform.vxkit.common.bean.task.BaseTaskItemBean;
import novj.platform.vxkit.common.bean.task.RebootTaskBean;

/**
 * Reboot policies and reboot reports of the older version. A policy's conditions list the times
 * ("yyyy-MM-dd HH:mm:ss") to reboot at; each becomes a one-shot Quartz job (RebootJob) within the
 * condition's start and end time.
 */
public class RebootManager {

    private static final String GROUP = "REBOOT_POLICY";
    private static final RebootManager sInstance = new RebootManager();

    private RebootManager() {
    }

    public static RebootManager getInstance() {
        return sInstance;
    }

    /**
     * Drops the scheduled reboots of the policy stored so far.
     */
    public void cancelOldLocalPolicy(RebootTaskBean oldPolicy) {
        if (oldPolicy != null && oldPolicy.getConditions() != null && !oldPolicy.getConditions().isEmpty()) {
            // The old policy's conditions only decide whether to cancel. The cancel itself is
            // keyed by GROUP alone.
            QuartzManager.INSTANCE.cancelJob(GROUP, GROUP);
        }
    }

    /**
     * Schedules the reboots of each enabled condition. A policy from the cloud (platform 4) runs
     * RebootServerJob, any other RebootLoaclJob.
     */
    public void rebootByLocal(RebootTaskBean policy) {
        Source source = policy.getSource();
        // A policy without a source is treated as local.
        Class<? extends ScheduleJob<Object>> job = source != null && source.getPlatform() == Source.SOURCE_VNNOX
                ? RebootJob.RebootServerJob.class : RebootJob.RebootLoaclJob.class;
        for (BaseTaskItemBean.ConditionsBean condition : policy.getConditions()) {
            List<String> times = condition.getCron();
            // Disabled conditions and conditions without times schedule nothing.
            if (!condition.isEnable() || times == null) {
                continue;
            }
            for (String time : times) {
                long millis = TimeUtil.covertString2Millis(time);
                // Long.MIN_VALUE marks a time that couldn't be parsed; that time is skipped.
                if (millis == Long.MIN_VALUE) {
                    continue;
                }
                // A fixed year makes the job fire once. E.g. 03:30:00 on day 5 of month 6 gives "0
                // 30 3 5 6 ? yyyy", in the default time zone.
                String cron = new SimpleDateFormat("s m H d M '?' yyyy").format(new Date(millis));
                // A start or end time that can't be parsed is passed as null.
                QuartzManager.INSTANCE.addJob(cron, GROUP, job, null, toDate(condition.getStartTime()),
                        toDate(condition.getEndTime()));
            }
        }
    }

    private static Date toDate(String time) {
        long millis = TimeUtil.covertString2Millis(time);
        return millis == Long.MIN_VALUE ? null : new Date(millis);
    }

    /**
     * Reports a reboot asked for locally (report platform 1).
     */
    public void rebootLocalReport(long startTime, boolean success, long endTime) {
        // Report platform 1 marks a local request, and 2 marks a server request.
        ReportTaskManager.report(1, startTime, success, endTime, "REBOOT", "REBOOT");
    }

    /**
     * Reports a reboot asked for by the server (report platform 2).
     */
    public void rebootServerReport(long startTime, boolean success, long endTime) {
        ReportTaskManager.report(2, startTime, success, endTime, "REBOOT", "REBOOT");
    }
}
