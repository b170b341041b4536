/*
 * Registers itself with NRouter under BrightnessLoraController's class name. inject casts the
 * target and fills mBrightnessService and mReceiverManager from NRouter. These are the same two
 * service types that the Lo controller's injector sets, placed here in fields with different
 * names.
 */
package nova.android.brightnesscontroller;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaBrightnessLoraControllerAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(BrightnessLoraController.class.getName(),this);
    }

    @Override
    public void inject(Object object) {
        BrightnessLoraController realObject=(BrightnessLoraController)object;
        realObject.mBrightnessService=NRouter.getInstance().navigation(BrightnessServiceApi.class);
        realObject.mReceiverManager=NRouter.getInstance().navigation(IReceiverManager.class);
    }
}
