/*
 * Autowiring proxy for BrightnessServiceImpl, registered with NRouter under that class's name;
 * inject gives the passed instance its care request API, looked up from the router by the
 * ICareRequestApi interface.
 */
package nova.android.brightnessservice.internal.impl;

import nova.android.cloudcomponent.external.api.ICareRequestApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaBrightnessServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(BrightnessServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object t) {
        BrightnessServiceImpl bean = (BrightnessServiceImpl)t;
        bean.careRequestApi = NRouter.getInstance().navigation(ICareRequestApi.class);
    }
}
