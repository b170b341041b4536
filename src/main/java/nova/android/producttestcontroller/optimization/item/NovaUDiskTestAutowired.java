/*
 * Wires UDiskTest through NRouter: map registers this object under the class's full name, and
 * inject sets mDiskApi to the DiskApi service the router returns.
 */
package nova.android.producttestcontroller.optimization.item;

import nova.android.diskcomponent.external.api.DiskApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaUDiskTestAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(UDiskTest.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        UDiskTest o = (UDiskTest) object;
        o.mDiskApi=NRouter.getInstance().navigation(DiskApi.class);
    }
}
