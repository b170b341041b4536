/*
 * Maps the font API interface name, in the fontcomonent package, to FontApiImpl on the shared
 * NRouter and reports a fixed provider name.
 */
package nova.android.module.route;

import nova.android.fontcomonent.internal.impl.FontApiImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovafontcomponentProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.fontcomonent.external.api.IFontApi", FontApiImpl.class);
    }

    @Override
    public String getName() {
        return ("NovafontcomponentProvider");
    }
}
