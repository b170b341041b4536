/*
 * Registers the UDiskApi name with UDiskStatusImpl and the UsbApi name with UsbImpl on the NRouter
 * singleton, then reports a fixed provider name.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.udiskcomponent.internal.impl.UDiskStatusImpl;
import nova.android.udiskcomponent.internal.impl.UsbImpl;

public class NovaudiskcomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        // The key's simple name and the class name differ, so this pairing is set only here.
        NRouter.getInstance().addRoute("nova.android.udiskcomponent.external.api.UDiskApi", UDiskStatusImpl.class);
        NRouter.getInstance().addRoute("nova.android.udiskcomponent.external.api.UsbApi", UsbImpl.class);
    }

    @Override
    public String getName() {
        return "NovaudiskcomponentProvider";
    }
}
