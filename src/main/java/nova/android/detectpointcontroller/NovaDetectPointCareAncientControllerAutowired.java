/*
 * Registers itself with NRouter as the auto-wire proxy keyed by DetectPointCareAncientController's
 * class name, and on inject fills that controller's careRequestApi and mDetectPointService with
 * what NRouter resolves for ICareRequestApi and IDetectPointServiceApi.
 */
package nova.android.detectpointcontroller;

import nova.android.cloudcomponent.external.api.ICareRequestApi;
import nova.android.detectledpoint.external.api.IDetectPointServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Description: Controller自动注入代理类，生成类似Dagger的Autowired功能类。
 */
public class NovaDetectPointCareAncientControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(DetectPointCareAncientController.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // The cast throws ClassCastException for any other object type.
        DetectPointCareAncientController controller = (DetectPointCareAncientController)object;
        controller.careRequestApi = NRouter.getInstance().navigation(ICareRequestApi.class);
        controller.mDetectPointService = NRouter.getInstance().navigation(IDetectPointServiceApi.class);
    }
}
