/*
 * Registers with NRouter under SensorServiceController's class name. On inject, it fills four of
 * that controller's fields: the sensor business and LoRa services, the hardware function manager
 * and the multifunction card API, each looked up by interface.
 */
package nova.android.sensorcontroller;

import nova.android.hardwarelibrary.external.api.IFunctionManager;
import nova.android.loraservice.external.api.ILoraServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.multifunctioncardservice.external.api.MultiFunctionCardApi;
import nova.android.sensorservice.external.api.ISensorBusinessApi;

public class NovaSensorServiceControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SensorServiceController.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        // The cast requires obj to be a SensorServiceController. Each assignment stores whatever
        // the router returns, with no null check.
        SensorServiceController proxy = (SensorServiceController) obj;
        proxy.mSensorService = NRouter.getInstance().navigation(ISensorBusinessApi.class);
        proxy.mLoraService = NRouter.getInstance().navigation(ILoraServiceApi.class);
        proxy.functionManager = NRouter.getInstance().navigation(IFunctionManager.class);
        proxy.multiFunctionCard = NRouter.getInstance().navigation(MultiFunctionCardApi.class);
    }
}
