/*
 * Registers with NRouter as the injector for FanServiceImpl, and on inject sets its file-operation
 * settings service from a router lookup.
 */
package nova.android.monitorservice.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi;

public class NovaFanServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(FanServiceImpl.class.getName(),this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException for any target other than FanServiceImpl.
        FanServiceImpl clz = (FanServiceImpl)target;
        clz.mSettingFile = NRouter.getInstance().navigation(ISysSettingFileOperateApi.class);
    }
}
