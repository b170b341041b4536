package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.hwprocessorcomponent.internal.impl.HwProcessorImpl;
import nova.android.hwprocessorcomponent.internal.impl.EdidSpaceImpl;
import nova.android.hwprocessorcomponent.internal.impl.ReceiveCardImpl;

/**
 * Registers the hardware processor APIs with NRouter under their full interface names.
 */
public class NovahwprocessorcomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.hwprocessorcomponent.external.api.IHwProcessor", HwProcessorImpl.class);
        NRouter.getInstance().addRoute("nova.android.hwprocessorcomponent.external.api.IEdidSpace", EdidSpaceImpl.class);
        NRouter.getInstance().addRoute("nova.android.hwprocessorcomponent.external.api.ReceiveCardApi", ReceiveCardImpl.class);
    }

    @Override
    public String getName() {
        return "NovahwprocessorcomponentProvider";
    }
}
