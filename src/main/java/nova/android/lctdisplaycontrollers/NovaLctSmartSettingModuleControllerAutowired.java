package nova.android.lctdisplaycontrollers;

import nova.android.lctservice.external.api.ILctSmartSettingService;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Fills LctSmartSettingModuleController's smart setting service from the router, keyed by that
 * controller's class name.
 */
public class NovaLctSmartSettingModuleControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LctSmartSettingModuleController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Only LctSmartSettingModuleController targets are valid; any other type fails the cast.
        LctSmartSettingModuleController class_target = (LctSmartSettingModuleController) target;
        class_target.mSmartSettingService = NRouter.getInstance().navigation(ILctSmartSettingService.class);
    }
}
