/*
 * Registers itself with NRouter as the injector for SysSettingModule. inject casts the given
 * object to that type and fills four fields, userInfoApi, appManager, logApi and kernelInfoApi,
 * each from NRouter's lookup of the matching API interface.
 */
package nova.priv.terminal.syssetting;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.runninglogservice.external.api.RunningLogApi;
import nova.android.syssettingcomponent.external.api.ISysSettingAppMangeApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;

public class NovaSysSettingModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SysSettingModule.class.getName(), this);
    }

    @Override
    public void inject(Object targetService) {
        // If the target is of any other type, this cast throws ClassCastException and no field is
        // set.
        SysSettingModule sysSettingModule = ((SysSettingModule) targetService);
        sysSettingModule.userInfoApi = NRouter.getInstance().navigation(ISystemUserInfoApi.class);
        sysSettingModule.appManager = NRouter.getInstance().navigation(ISysSettingAppMangeApi.class);
        sysSettingModule.logApi = NRouter.getInstance().navigation(RunningLogApi.class);
        sysSettingModule.kernelInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }
}
