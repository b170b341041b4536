package nova.android.rotationcomponent.internal;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.screeninfocomponent.external.api.IScreenInfoManagerApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.syssettingcomponent.external.api.ISysSettingRotationApi;

/**
 * Fills the four router-provided services of a RotationManger; the cast fails for any other target
 * type.
 */
public class NovaRotationMangerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        // The router looks this injector up by RotationManger's class name when it injects one.
        NRouter.getInstance().registerAutoWiredProxy(RotationManger.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        RotationManger target = (RotationManger) obj;
        target.sp = NRouter.getInstance().navigation(ISharedPreference.class);
        target.settingApi = NRouter.getInstance().navigation(ISysSettingRotationApi.class);
        target.screenInfoManagerApi = NRouter.getInstance().navigation(IScreenInfoManagerApi.class);
        target.softSpace = NRouter.getInstance().navigation(ISoftSpace.class);
    }
}
