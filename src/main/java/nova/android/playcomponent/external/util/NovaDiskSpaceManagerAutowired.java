/*
 * Registers itself with NRouter as the injector for DiskSpaceManager; when asked to inject, it
 * fills the target's mDisk field with the DiskApi service from NRouter.navigation.
 */
package nova.android.playcomponent.external.util;

import nova.android.diskcomponent.external.api.DiskApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaDiskSpaceManagerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(DiskSpaceManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        DiskSpaceManager temp = ((DiskSpaceManager) target);
        temp.mDisk = NRouter.getInstance().navigation(DiskApi.class);
    }
}
