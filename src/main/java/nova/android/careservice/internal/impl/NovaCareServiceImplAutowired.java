/*
 * Registers with NRouter as the autowiring proxy for CareServiceImpl, and on inject sets the
 * instance's sp field to the router's ISharedPreference lookup.
 */
package nova.android.careservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaCareServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CareServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object t) {
        CareServiceImpl bean = (CareServiceImpl)t;
        bean.sp = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
