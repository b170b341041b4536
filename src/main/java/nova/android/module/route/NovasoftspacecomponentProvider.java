package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.internal.impl.SoftSpaceImpl;
import nova.android.softspacecomponent.internal.impl.LcdScreenApiImpl;

/**
 * Registers the soft space APIs under their full interface names.
 */
public class NovasoftspacecomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.softspacecomponent.external.api.ISoftSpace", SoftSpaceImpl.class);
        // This class comes from the softspace component, not the screen info one of the same
        // simple name.
        NRouter.getInstance().addRoute("nova.android.softspacecomponent.external.api.ILcdScreenApi", LcdScreenApiImpl.class);
    }

    @Override
    public String getName() {
        return "NovasoftspacecomponentProvider";
    }
}
