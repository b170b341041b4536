/*
 * Registers itself with NRouter under BrightnessLoController's class name. inject casts the target
 * and sets its brightnessApi and receiverApi fields to the BrightnessServiceApi and
 * IReceiverManager services that NRouter resolves by interface.
 */
package nova.android.brightnesscontroller;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaBrightnessLoControllerAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(BrightnessLoController.class.getName(),this);
    }

    @Override
    public void inject(Object object) {
        BrightnessLoController realObject=(BrightnessLoController)object;
        realObject.brightnessApi=NRouter.getInstance().navigation(BrightnessServiceApi.class);
        realObject.receiverApi=NRouter.getInstance().navigation(IReceiverManager.class);
    }
}
