/*
 * Fills the two service fields of a BindCareController through NRouter: map registers this proxy
 * under that class's qualified name, and inject looks up the care service and the data channel
 * service for the given instance.
 */
package nova.android.icarecontroller;

import nova.android.careservice.external.api.CareServiceApi;
import nova.android.datachannelservice.external.api.DataChannelServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaBindCareControllerAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.icarecontroller.BindCareController",NovaBindCareControllerAutowired.this);
    }
    @Override
    public void inject(Object target) {
        BindCareController proxyTarget= (BindCareController) target;
        // Each field is looked up separately by its own interface class.
        proxyTarget.serviceApi =(CareServiceApi)NRouter.getInstance().navigation(CareServiceApi.class);
        proxyTarget.dataChannelService = (DataChannelServiceApi)NRouter.getInstance().navigation(DataChannelServiceApi.class);
    }
}
