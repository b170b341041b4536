/*
 * Supplies LocationModule's dependency through NRouter. map registers this proxy under the
 * module's class name; inject fills the target's mLocation with the ILocation service returned by
 * navigation. An object of any other type fails the cast.
 */
package nova.android.locationcontroller;

import nova.android.locationcomponent.external.api.ILocation;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaLocationModuleAutowired implements IAutoWiredSyringe {
    public NovaLocationModuleAutowired() {
    }

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LocationModule.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        LocationModule target = (LocationModule) obj;
        target.mLocation = NRouter.getInstance().navigation(ILocation.class);
    }
}
