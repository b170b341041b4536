/*
 * Wires VnnoxRequestApi into VnnoxPlayLogUploadImpl through NRouter. map registers this object
 * under that class's name. inject assigns the looked-up API to the target's field.
 */
package nova.android.service.playlogservice.internal.impl;

import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaVnnoxPlayLogUploadImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(VnnoxPlayLogUploadImpl.class.getName(),this);
    }

    /**
     * Assigns the field directly, so it must be visible from this package. The target must be a
     * VnnoxPlayLogUploadImpl.
     */
    @Override
    public void inject(Object target) {
                ((VnnoxPlayLogUploadImpl)target).vnnoxRequestApi = NRouter.getInstance().navigation(VnnoxRequestApi.class);
    }
}
