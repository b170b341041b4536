/*
 * Registers itself with NRouter under BrightnessHdmiController's fully qualified name. When inject
 * is called, it casts the object and fills three fields from NRouter lookups: the brightness
 * service, the HDMI API and the HDMI splice API. Each field gets whatever navigation returns for
 * its interface type, and an object of another type throws ClassCastException.
 */
package nova.android.brightnesscontroller;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.hdmicomponent.external.api.IHdmiApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.spliceservice.external.api.IHdmiSpliceApi;

public class NovaBrightnessHdmiControllerAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(BrightnessHdmiController.class.getName(),this);
    }

    @Override
    public void inject(Object object) {
        BrightnessHdmiController realObject=(BrightnessHdmiController)object;
        realObject.mBrightnessService=NRouter.getInstance().navigation(BrightnessServiceApi.class);
        realObject.mHdmiApi=NRouter.getInstance().navigation(IHdmiApi.class);
        realObject.mHdmiSplice=NRouter.getInstance().navigation(IHdmiSpliceApi.class);
    }
}
