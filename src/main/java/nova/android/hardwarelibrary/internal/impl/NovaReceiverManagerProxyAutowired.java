/*
 * Registers itself with NRouter under ReceiverManagerProxy's class name. When asked to inject a
 * target, it casts the target to ReceiverManagerProxy and sets its mSystemInfo to the
 * ISystemKernelInfoApi that NRouter resolves.
 */
package nova.android.hardwarelibrary.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaReceiverManagerProxyAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ReceiverManagerProxy.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        ReceiverManagerProxy proxy = (ReceiverManagerProxy) target;
        proxy.mSystemInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }
}
