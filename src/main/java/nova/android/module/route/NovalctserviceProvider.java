/*
 * Gives the shared NRouter five LCT service routes, each paired with one internal implementation
 * class, and reports a fixed provider name. The control handler key comes from an
 * external.contract package; the display test, smart setting, display array change and main
 * service keys come from external.api.
 */
package nova.android.module.route;

import nova.android.lctservice.internal.impl.DisplayArrayChangeServiceImpl;
import nova.android.lctservice.internal.impl.LctControlHandlerImpl;
import nova.android.lctservice.internal.impl.LctDisplayTestServiceImpl;
import nova.android.lctservice.internal.impl.LctServiceImpl;
import nova.android.lctservice.internal.impl.LctSmartSettingServiceImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovalctserviceProvider implements IProviderSyringe {


    @Override
    public void addRoute() {
        // Each key is a separate string literal, so adding an interface means adding a matching
        // call here with its exact qualified name.
        NRouter.getInstance().addRoute("nova.android.lctservice.external.contract.ILctControlHandler", LctControlHandlerImpl.class);
        NRouter.getInstance().addRoute("nova.android.lctservice.external.api.ILctDisplayTestService", LctDisplayTestServiceImpl.class);
        NRouter.getInstance().addRoute("nova.android.lctservice.external.api.ILctSmartSettingService", LctSmartSettingServiceImpl.class);
        NRouter.getInstance().addRoute("nova.android.lctservice.external.api.IDisplayArrayChangeService", DisplayArrayChangeServiceImpl.class);
        NRouter.getInstance().addRoute("nova.android.lctservice.external.api.ILctServiceApi", LctServiceImpl.class);
    }

    @Override
    public String getName() {
        return ("NovalctserviceProvider");
    }
}
