/*
 * Wires dependencies into OSSPlayLogUploadImpl through NRouter. map registers this object as the
 * proxy for that class's name. inject then looks up the request API and the shared-preference
 * store and assigns them to the target's fields.
 */
package nova.android.service.playlogservice.internal.impl;

import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaOSSPlayLogUploadImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(OSSPlayLogUploadImpl.class.getName(),this);
    }

    /**
     * The target must be an OSSPlayLogUploadImpl, or the cast throws ClassCastException. The
     * fields are assigned directly, so they cannot be private.
     */
    @Override
    public void inject(Object target) {
                ((OSSPlayLogUploadImpl)target).mVnnoxRequestApi = NRouter.getInstance().navigation(VnnoxRequestApi.class);
        ((OSSPlayLogUploadImpl)target).mSP = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
