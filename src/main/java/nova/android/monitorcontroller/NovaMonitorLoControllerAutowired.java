/*
 * Fills the dependency fields of a MonitorLoController from NRouter: map registers this object
 * under MonitorLoController's class name, and inject casts its argument and assigns six fields,
 * each looked up by interface class through navigation.
 */
package nova.android.monitorcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaMonitorLoControllerAutowired implements IAutoWiredSyringe {


    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MonitorLoController.class.getName(),this);
    }

    @Override
    public void inject(Object o) {
        // Any other type throws ClassCastException before a field is set.
        MonitorLoController obj = (MonitorLoController)o;
        // The fields are written directly, so they must be accessible from this package.
        obj.mMonitorService = NRouter.getInstance().navigation(nova.android.monitorservice.external.api.IMonitorService.class);
        obj.mSoftSpace = NRouter.getInstance().navigation(nova.android.softspacecomponent.external.api.ISoftSpace.class);
        obj.mReceiverManager = NRouter.getInstance().navigation(nova.android.hardwarelibrary.external.api.IReceiverManager.class);
        obj.mConfigScreen = NRouter.getInstance().navigation(nova.android.configscreenservice.external.api.IConfigScreen.class);
        obj.mMonitorReport = NRouter.getInstance().navigation(nova.android.monitorservice.external.api.IMonitorReport.class);
        obj.sp = NRouter.getInstance().navigation(nova.android.databasecomponent.external.api.ISharedPreference.class);
    }
}
