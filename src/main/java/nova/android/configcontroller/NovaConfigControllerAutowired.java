/*
 * Registers itself with NRouter under ConfigController's class name in map(), then, when inject()
 * is handed a ConfigController, sets that object's reportConfig field to the ReportConfigApi
 * service NRouter returns.
 */
package nova.android.configcontroller;

import nova.android.cloudcomponent.external.api.ReportConfigApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaConfigControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ConfigController.class.getName(), this);
    }

    @Override
    public void inject(Object object) {

        ConfigController configController = (ConfigController)object;

        configController.reportConfig = NRouter.getInstance().navigation(ReportConfigApi.class);
    }
}
