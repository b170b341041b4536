package nova.platform.terminal.module;

import nova.android.jobschedulercomponent.ScheduleJob;
import novj.platform.vxkit.system.setting.ApiSetting;

/**
 * Quartz jobs of a reboot policy (RebootManager): each reports the reboot, then reboots through
 * the system setting service.
 */
public class RebootJob {

    public static class RebootLoaclJob extends ScheduleJob<Object> {
        @Override
        public void run(String cron, Object data) {
            long now = System.currentTimeMillis();
            RebootManager.getInstance().rebootLocalReport(now, true, now);
            new ApiSetting().reboot("REBOOT_POLICY");
        }
    }

    public static class RebootServerJob extends ScheduleJob<Object> {
        @Override
        public void run(String cron, Object data) {
            long now = System.currentTimeMillis();
            RebootManager.getInstance().rebootServerReport(now, true, now);
            new ApiSetting().reboot("REBOOT_POLICY");
        }
    }
}
