/*
 * Supplies HwMonitorImpl with its dependencies through NRouter: map registers this object as the
 * auto-wire proxy under HwMonitorImpl's full class name, and inject fills four fields of a given
 * instance with what NRouter.navigation returns for each interface.
 */
package nova.android.hwmonitorcomponent.internal.impl;

import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaHwMonitorImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(HwMonitorImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException for any target that is not a HwMonitorImpl.
        HwMonitorImpl instance = (HwMonitorImpl) target;

        // The fields are assigned directly from this class, so they must stay non-private in
        // HwMonitorImpl.
        instance.mSenderCardManager = NRouter.getInstance().navigation(ISenderManager.class);
        instance.mReceiverCardManager = NRouter.getInstance().navigation(IReceiverManager.class);
        instance.mKernelInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        instance.mSoftSpace = NRouter.getInstance().navigation(ISoftSpace.class);
    }
}
