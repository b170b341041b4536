/*
 * Supplies ScreenInfoManagerApiImpl with its shared-preference provider: map registers this proxy
 * under that class's fully qualified name, and inject sets the sp field from a router lookup by
 * interface type.
 */
package nova.android.screeninfocomponent.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

/*自动生成，请勿修改!!!*/
public class NovaScreenInfoManagerApiImplAutowired implements IAutoWiredSyringe{
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ScreenInfoManagerApiImpl.class.getName(), this);
    }

    @Override
    public void inject(Object instance) {
        // The cast requires a ScreenInfoManagerApiImpl; any other type throws ClassCastException.
        ScreenInfoManagerApiImpl screenInfoManagerApiImpl = (ScreenInfoManagerApiImpl) instance;
        screenInfoManagerApiImpl.sp = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
