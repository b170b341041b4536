/*
 * map() registers this helper with NRouter under SysSettingTimeImpl's class name. inject() sets
 * the target's binder field to the router's ISysSettingSpecialBinderApi implementation.
 */
package nova.android.syssettingcomponent.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingSpecialBinderApi;

public class NovaSysSettingTimeImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SysSettingTimeImpl.class.getName(), this);
    }

    @Override
    public void inject(Object outerObject) {
        // The cast throws ClassCastException if inject is given anything other than a
        // SysSettingTimeImpl, before any field is set.
        SysSettingTimeImpl targetObj = (SysSettingTimeImpl) outerObject;
        targetObj.mSysSettingBinder = NRouter.getInstance().navigation(ISysSettingSpecialBinderApi.class);
    }
}
