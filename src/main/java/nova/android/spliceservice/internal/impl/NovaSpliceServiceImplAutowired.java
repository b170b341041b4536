/*
 * Fills the shared-preference, soft-space and sender fields of a SpliceServiceImpl with instances
 * looked up through NRouter. map registers this object as the auto-wire proxy under
 * SpliceServiceImpl's full class name.
 */
package nova.android.spliceservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;

public class NovaSpliceServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SpliceServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // The cast throws ClassCastException if anything other than a SpliceServiceImpl is passed.
        SpliceServiceImpl instance = (SpliceServiceImpl) object;
        instance.mSpDatabase = NRouter.getInstance().navigation(ISharedPreference.class);
        instance.mSoftSpace = NRouter.getInstance().navigation(ISoftSpace.class);
        instance.mSenderManger = NRouter.getInstance().navigation(ISenderManager.class);
    }
}
