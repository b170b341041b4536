/*
 * Supplies LocationController's dependency through NRouter. map registers this proxy under the
 * controller's class name; inject fills the target's mLocation with the ILocation service found by
 * navigation. An object of any other type fails the cast.
 */
package nova.android.locationcontroller;

import nova.android.locationcomponent.external.api.ILocation;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaLocationControllerAutowired implements IAutoWiredSyringe {
    public NovaLocationControllerAutowired() {
    }

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LocationController.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        LocationController target = (LocationController) obj;
        target.mLocation = NRouter.getInstance().navigation(ILocation.class);
    }
}
