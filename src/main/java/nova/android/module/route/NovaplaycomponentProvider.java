/*
 * Maps the player API interface name to PlayerImpl on the shared NRouter and returns the fixed
 * label NovaplaycomponentProvider from getName.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.internal.impl.PlayerImpl;

public class NovaplaycomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.playcomponent.external.api.IPlayerApi", PlayerImpl.class);
    }

    @Override
    public String getName() {
        return ("NovaplaycomponentProvider");
    }
}
