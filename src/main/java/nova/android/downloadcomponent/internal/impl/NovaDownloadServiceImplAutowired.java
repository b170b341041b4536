/*
 * Maps DownloadServiceImpl's class name to this injector in NRouter; inject assigns the
 * VnnoxRequestApi from NRouter.navigation to the target's vnnoxRequestApi field.
 */
package nova.android.downloadcomponent.internal.impl;

import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaDownloadServiceImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(DownloadServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Any other target type throws ClassCastException here.
        DownloadServiceImpl injectTarget = (DownloadServiceImpl) target;
        injectTarget.vnnoxRequestApi = NRouter.getInstance().navigation(VnnoxRequestApi.class);
    }
}
