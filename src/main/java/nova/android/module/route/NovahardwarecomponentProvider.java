package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.hardwarelibrary.internal.impl.SenderManagerImpl;
import nova.android.hardwarelibrary.internal.impl.ReceiverManagerProxy;
import nova.android.hardwarelibrary.internal.impl.FunctionManagerImpl;

/**
 * Registers the hardware library APIs with NRouter under their full interface names.
 */
public class NovahardwarecomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.hardwarelibrary.external.api.ISenderManager", SenderManagerImpl.class);
        // The receiver manager routes to a proxy class rather than to an implementation.
        NRouter.getInstance().addRoute("nova.android.hardwarelibrary.external.api.IReceiverManager", ReceiverManagerProxy.class);
        NRouter.getInstance().addRoute("nova.android.hardwarelibrary.external.api.IFunctionManager", FunctionManagerImpl.class);
    }

    @Override
    public String getName() {
        return "NovahardwarecomponentProvider";
    }
}
