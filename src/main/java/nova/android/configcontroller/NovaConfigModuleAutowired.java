/*
 * Registers with NRouter under ConfigModule's class name and, in inject(), casts its argument to
 * ConfigModule and sets reportConfig from NRouter. Any other object type throws
 * ClassCastException.
 */
package nova.android.configcontroller;

import nova.android.cloudcomponent.external.api.ReportConfigApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaConfigModuleAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ConfigModule.class.getName(), this);
    }

    @Override
    public void inject(Object object) {

        ConfigModule configModule = (ConfigModule)object;

        configModule.reportConfig = NRouter.getInstance().navigation(ReportConfigApi.class);
    }
}
