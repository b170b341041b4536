/*
 * Registers this proxy with NRouter under the IoTController class name; inject casts the target it
 * is given to IoTController and sets its iotService field to the IoTServiceApi lookup.
 */
package nova.android.iotcontroller;

import nova.android.iotservice.external.api.IoTServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaIoTControllerAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.iotcontroller.IoTController",NovaIoTControllerAutowired.this);
    }
    @Override
    public void inject(Object target) {
        IoTController proxyTarget= (IoTController) target;
        proxyTarget.iotService =(IoTServiceApi)NRouter.getInstance().navigation(IoTServiceApi.class);
    }
}
