/*
 * Module entry for the product-test module. init builds a ProductTestModule, marks the key
 * "ProductTest.TimeControl" as supported on all device types in the shared ConfigurationManager,
 * and only then calls onCreate. release drops the module reference without calling anything on it.
 * The name, priority 2 and init mode 1 are fixed values returned to the module framework.
 */
package nova.android.producttestcontroller;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;

public class NovaProductTestModuleProxy implements IModuleSyringe {

    public ConfigurationManager mConfigurationManager;
    private ProductTestModule mModule;

    @Override
    public void init() {
        mModule = new ProductTestModule();

        mConfigurationManager = ConfigurationManager.INSTANCE;
        mConfigurationManager.injectSupportedType("ProductTest.TimeControl", DeviceType.ALL);

        mModule.onCreate();
    }

    @Override
    public void release() {
        mModule = null;
    }

    @Override
    public String getName() {
        return "ProductTestModule";
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public int initMode() {
        return 1;
    }
}
