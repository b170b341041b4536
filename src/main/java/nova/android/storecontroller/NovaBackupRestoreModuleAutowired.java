/*
 * Fills the rotation, report-config, reboot and Wi-Fi station fields of a BackupRestoreModule with
 * instances looked up through NRouter. map registers this object as the auto-wire proxy under
 * BackupRestoreModule's full class name, and inject does the assignment.
 */
package nova.android.storecontroller;

import nova.android.cloudcomponent.external.api.ReportConfigApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IWifiStationApi;
import nova.android.rebootservice.external.api.RebootApi;
import nova.android.rotationcomponent.external.api.IRotationApi;

public class NovaBackupRestoreModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(BackupRestoreModule.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // The cast throws ClassCastException if anything other than a BackupRestoreModule is
        // passed.
        BackupRestoreModule instance = (BackupRestoreModule) object;
        instance.rotationApi = NRouter.getInstance().navigation(IRotationApi.class);
        instance.report = NRouter.getInstance().navigation(ReportConfigApi.class);
        instance.rebootApi = NRouter.getInstance().navigation(RebootApi.class);
        instance.wifiStationApi = NRouter.getInstance().navigation(IWifiStationApi.class);
    }
}
