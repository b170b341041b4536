/*
 * Registers itself with NRouter as the auto-wire proxy keyed by DetectPointController's class
 * name, and on inject fills that controller's mDetectPointService and mCloudConfigService with
 * what NRouter resolves for IDetectPointServiceApi and ICloudConfigService.
 */
package nova.android.detectpointcontroller;

import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService;
import nova.android.detectledpoint.external.api.IDetectPointServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Description: Controller自动注入代理类，生成类似Dagger的Autowired功能类。
 */
public class NovaDetectPointControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(DetectPointController.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // The cast throws ClassCastException for any other object type.
        DetectPointController controller = (DetectPointController)object;
        controller.mDetectPointService = NRouter.getInstance().navigation(IDetectPointServiceApi.class);
        controller.mCloudConfigService = NRouter.getInstance().navigation(ICloudConfigService.class);

    }
}
