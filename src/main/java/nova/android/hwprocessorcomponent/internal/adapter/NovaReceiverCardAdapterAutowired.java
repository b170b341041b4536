/*
 * Wires a ReceiverCardAdapter's systemKernelInfo field through NRouter: map registers this proxy
 * under the adapter's qualified class name, and inject fills that field on the instance it is
 * given.
 */
package nova.android.hwprocessorcomponent.internal.adapter;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaReceiverCardAdapterAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.hwprocessorcomponent.internal.adapter.ReceiverCardAdapter",NovaReceiverCardAdapterAutowired.this);
    }
    @Override
    public void inject(Object target) {
        // Any target other than a ReceiverCardAdapter fails here with a ClassCastException.
        ReceiverCardAdapter proxyTarget= (ReceiverCardAdapter) target;
        proxyTarget.systemKernelInfo = (ISystemKernelInfoApi)NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }
}
