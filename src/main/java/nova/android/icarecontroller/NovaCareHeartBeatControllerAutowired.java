/*
 * Registers a proxy under the CareHeartBeatController class name; its inject sets that
 * controller's serviceApi field to the CareServiceApi found through NRouter.
 */
package nova.android.icarecontroller;

import nova.android.careservice.external.api.CareServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaCareHeartBeatControllerAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.icarecontroller.CareHeartBeatController",NovaCareHeartBeatControllerAutowired.this);
    }
    @Override
    public void inject(Object target) {
        // The target must be a CareHeartBeatController, or this cast throws a ClassCastException.
        CareHeartBeatController proxyTarget= (CareHeartBeatController) target;
        proxyTarget.serviceApi =(CareServiceApi)NRouter.getInstance().navigation(CareServiceApi.class);
    }
}
