package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.rotationcomponent.internal.impl.RotationApiImpl;

/**
 * Registers the rotation API under its full interface name.
 */
public class NovarotationcomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.rotationcomponent.external.api.IRotationApi", RotationApiImpl.class);
    }

    @Override
    public String getName() {
        return "NovarotationcomponentProvider";
    }
}
