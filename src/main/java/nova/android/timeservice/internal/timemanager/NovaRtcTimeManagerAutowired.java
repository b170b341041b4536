/*
 * Registers itself with NRouter under RtcTimeManager's class name, and on inject sets the host's
 * setting from NRouter.navigation.
 */
package nova.android.timeservice.internal.timemanager;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi;

public class NovaRtcTimeManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(RtcTimeManager.class.getName(), this);
    }

    @Override
    public void inject(Object injectHost) {
        // Other host types fail this cast.
        RtcTimeManager host = (RtcTimeManager) injectHost;

        host.setting = NRouter.getInstance().navigation(ISysSettingFileOperateApi.class);
    }
}
