/*
 * Adds two disk component routes to the shared NRouter, DiskApi to DiskStatusImpl and UsbApi to
 * UsbImpl, and returns the fixed provider label from getName.
 */
package nova.android.module.route;

import nova.android.diskcomponent.internal.impl.DiskStatusImpl;
import nova.android.diskcomponent.internal.impl.UsbImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovadiskcomponentProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.diskcomponent.external.api.DiskApi", DiskStatusImpl.class);
        NRouter.getInstance().addRoute("nova.android.diskcomponent.external.api.UsbApi", UsbImpl.class);
    }

    @Override
    public String getName() {
        // The label is a string literal and does not follow a rename of the class.
        return ("NovadiskcomponentProvider");
    }
}
