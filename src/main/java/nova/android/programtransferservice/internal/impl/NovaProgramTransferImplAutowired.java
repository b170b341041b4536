/*
 * Registers this injector with NRouter under ProgramTransferImpl's full class name. inject stores
 * the router's DiskApi service in the target's mDisk field.
 */
package nova.android.programtransferservice.internal.impl;

import nova.android.diskcomponent.external.api.DiskApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaProgramTransferImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ProgramTransferImpl.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        ProgramTransferImpl o = (ProgramTransferImpl) object;
        // The field is assigned directly, so mDisk cannot be private in ProgramTransferImpl.
        o.mDisk= NRouter.getInstance().navigation(DiskApi.class);
    }
}
