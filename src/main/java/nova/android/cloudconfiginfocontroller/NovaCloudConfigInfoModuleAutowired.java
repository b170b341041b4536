/*
 * Autowire proxy for CloudConfigInfoModule. map registers it with NRouter under that class's name,
 * and inject sets the module's cloud config service field from a NRouter lookup by interface type.
 */
package nova.android.cloudconfiginfocontroller;

import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaCloudConfigInfoModuleAutowired implements IAutoWiredSyringe{
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CloudConfigInfoModule.class.getName(), this);
    }

    @Override
    public void inject(Object target) {

        CloudConfigInfoModule component = (CloudConfigInfoModule)target;
        component.mCloudConfigService = NRouter.getInstance().navigation(ICloudConfigService.class);
    }
}
