/*
 * Autowiring proxy for BrightnessManager. map registers it with NRouter keyed by
 * BrightnessManager's class name, and inject assigns the manager's five dependencies from the
 * router by interface: receiver hardware, shared preferences, cloud reporting, kernel info and
 * care requests.
 */
package nova.android.brightnessservice.internal.contract;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.cloudcomponent.external.api.ICareRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaBrightnessManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(BrightnessManager.class.getName(), this);
    }

    @Override
    public void inject(Object t) {
        // Each field is overwritten on every inject call, so whatever the router returns at that
        // moment replaces the previous value.
        BrightnessManager bean = (BrightnessManager)t;
        bean.hw = NRouter.getInstance().navigation(IReceiverManager.class);
        bean.sp = NRouter.getInstance().navigation(ISharedPreference.class);
        bean.reporter = NRouter.getInstance().navigation(CloudReportApi.class);
        bean.infoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        bean.requestApi = NRouter.getInstance().navigation(ICareRequestApi.class);
    }
}
