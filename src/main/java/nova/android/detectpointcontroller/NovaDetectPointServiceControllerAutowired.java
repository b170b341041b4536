/*
 * Registers itself with NRouter as the auto-wire proxy keyed by DetectPointServiceController's
 * class name, and on inject fills that controller's mDetectPointService and mCareService with what
 * NRouter resolves for IDetectPointServiceApi and CareServiceApi.
 */
package nova.android.detectpointcontroller;

import nova.android.careservice.external.api.CareServiceApi;
import nova.android.detectledpoint.external.api.IDetectPointServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Description: Controller自动注入代理类，生成类似Dagger的Autowired功能类。
 */
public class NovaDetectPointServiceControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(DetectPointServiceController.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // The cast throws ClassCastException for any other object type.
        DetectPointServiceController controller = (DetectPointServiceController)object;
        controller.mDetectPointService = NRouter.getInstance().navigation(IDetectPointServiceApi.class);
        controller.mCareService = NRouter.getInstance().navigation(CareServiceApi.class);
    }
}
