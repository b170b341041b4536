/*
 * Lets the router fill HwProcessorImpl's dependencies. map registers this object under
 * HwProcessorImpl's class name, and inject casts the target and assigns the ISystemKernelInfoApi
 * service looked up through the router.
 */
package nova.android.hwprocessorcomponent.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaHwProcessorImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(HwProcessorImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException if any object other than a HwProcessorImpl is passed.
        HwProcessorImpl hwProcessor = (HwProcessorImpl) target;
        hwProcessor.mSystemKernelInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }
}
