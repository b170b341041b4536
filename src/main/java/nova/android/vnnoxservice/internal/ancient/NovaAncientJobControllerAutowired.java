/*
 * Injects dependencies into AncientJobController. map registers this proxy in NRouter, keyed by
 * that class's full name. inject casts the target and assigns the vnnox service and download
 * service that NRouter returns for their interfaces.
 */
package nova.android.vnnoxservice.internal.ancient;

import nova.android.downloadcomponent.external.api.IDownloadService;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

public class NovaAncientJobControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(AncientJobController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        AncientJobController activity = (AncientJobController) target;
        activity.vnnoxServiceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
        activity.downloadApi = NRouter.getInstance().navigation(IDownloadService.class);
    }

}
