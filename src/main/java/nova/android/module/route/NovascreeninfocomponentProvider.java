package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.screeninfocomponent.internal.impl.LcdScreenApiImpl;
import nova.android.screeninfocomponent.internal.impl.ScreenInfoManagerApiImpl;

public class NovascreeninfocomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        // This key and the softspace component's ILcdScreenApi key differ only by package, as do
        // their LcdScreenApiImpl classes.
        NRouter.getInstance().addRoute("nova.android.screeninfocomponent.external.api.ILcdScreenApi", LcdScreenApiImpl.class);
        NRouter.getInstance().addRoute("nova.android.screeninfocomponent.external.api.IScreenInfoManagerApi", ScreenInfoManagerApiImpl.class);
    }

    @Override
    public String getName() {
        return "NovascreeninfocomponentProvider";
    }
}
