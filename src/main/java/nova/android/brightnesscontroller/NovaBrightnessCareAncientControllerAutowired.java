/*
 * Registers itself with NRouter as the field injector for BrightnessCareAncientController, keyed
 * by that class's fully qualified name. inject casts its argument, so an object of any other type
 * throws ClassCastException. It then sets brightnessApi and careRequestApi to the services NRouter
 * returns for BrightnessServiceApi and ICareRequestApi.
 */
package nova.android.brightnesscontroller;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.cloudcomponent.external.api.ICareRequestApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaBrightnessCareAncientControllerAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(BrightnessCareAncientController.class.getName(),this);
    }

    @Override
    public void inject(Object object) {
        BrightnessCareAncientController realObject=(BrightnessCareAncientController)object;
        realObject.brightnessApi=NRouter.getInstance().navigation(BrightnessServiceApi.class);
        realObject.careRequestApi=NRouter.getInstance().navigation(ICareRequestApi.class);
    }
}
