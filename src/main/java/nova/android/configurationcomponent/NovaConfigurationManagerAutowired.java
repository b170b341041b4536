/*
 * Wires ConfigurationManager's dependency through NRouter: map registers this object as the proxy
 * for that class name, and inject later fills the target's sysInfoApi field with the
 * ISystemKernelInfoApi service that NRouter resolves.
 */
package nova.android.configurationcomponent;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaConfigurationManagerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ConfigurationManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // A target of any other type makes this cast throw ClassCastException.
        ConfigurationManager realizeObject = (ConfigurationManager) target;
        realizeObject.sysInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }
}
