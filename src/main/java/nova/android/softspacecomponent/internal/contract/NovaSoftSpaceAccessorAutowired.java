/*
 * Registers itself with NRouter under SoftSpaceAccessor's class name. When that accessor is
 * injected, inject casts it and sets only its sender-manager field from the router.
 */
package nova.android.softspacecomponent.internal.contract;

import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaSoftSpaceAccessorAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SoftSpaceAccessor.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        SoftSpaceAccessor target = (SoftSpaceAccessor) object;
        target.mSenderCardApi = NRouter.getInstance().navigation(ISenderManager.class);
    }
}
