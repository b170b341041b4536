/*
 * Registers itself with NRouter under BrightnessModule's class name; inject casts the target to
 * BrightnessModule and sets brightnessApi to the BrightnessServiceApi service that NRouter
 * returns.
 */
package nova.android.brightnesscontroller;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaBrightnessModuleAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(BrightnessModule.class.getName(),this);
    }

    @Override
    public void inject(Object object) {
        BrightnessModule realObject=(BrightnessModule)object;
        realObject.brightnessApi=NRouter.getInstance().navigation(BrightnessServiceApi.class);
    }
}
