/*
 * Supplies LcdScreenApiImpl with its shared-preference provider: map registers this proxy under
 * that class's fully qualified name, and inject sets the mDb field from a router lookup by
 * interface type.
 */
package nova.android.screeninfocomponent.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

/*自动生成，请勿修改!!!*/
public class NovaLcdScreenApiImplAutowired implements IAutoWiredSyringe{
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LcdScreenApiImpl.class.getName(), this);
    }

    @Override
    public void inject(Object instance) {
        LcdScreenApiImpl lcdScreenApiImpl = (LcdScreenApiImpl) instance;
        lcdScreenApiImpl.mDb = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
