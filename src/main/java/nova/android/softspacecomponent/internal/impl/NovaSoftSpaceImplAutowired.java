/*
 * Registers this syringe with NRouter under SoftSpaceImpl's class name; inject casts the target to
 * SoftSpaceImpl and sets its mLcdScreen field to the ILcdScreenApi service that NRouter's
 * navigation returns.
 */
package nova.android.softspacecomponent.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.screeninfocomponent.external.api.ILcdScreenApi;

public class NovaSoftSpaceImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SoftSpaceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        SoftSpaceImpl softSpace = (SoftSpaceImpl) target;
        softSpace.mLcdScreen = NRouter.getInstance().navigation(ILcdScreenApi.class);
    }
}
