/*
 * Fills the service fields of an HdmiSpliceImpl through NRouter. map registers this object as the
 * auto-wire proxy under HdmiSpliceImpl's full class name. inject looks up the shared-preference,
 * soft-space, sender and HDMI interfaces and assigns each one to the matching field.
 */
package nova.android.spliceservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.hdmicomponent.external.api.IHdmiApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;

public class NovaHdmiSpliceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(HdmiSpliceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // The cast throws ClassCastException if anything other than an HdmiSpliceImpl is passed.
        HdmiSpliceImpl instance = (HdmiSpliceImpl) object;
        instance.mSpDatabase = NRouter.getInstance().navigation(ISharedPreference.class);
        instance.mSoftSpace = NRouter.getInstance().navigation(ISoftSpace.class);
        instance.mSenderManger = NRouter.getInstance().navigation(ISenderManager.class);
        instance.mHdmiApi = NRouter.getInstance().navigation(IHdmiApi.class);
    }
}
