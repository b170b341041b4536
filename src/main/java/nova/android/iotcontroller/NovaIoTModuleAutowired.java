/*
 * Same pattern for IoTModule: map registers the proxy under the module's qualified name, and
 * inject fills the module's iotApi field from NRouter's IoTServiceApi lookup.
 */
package nova.android.iotcontroller;

import nova.android.iotservice.external.api.IoTServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaIoTModuleAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.iotcontroller.IoTModule",NovaIoTModuleAutowired.this);
    }
    @Override
    public void inject(Object target) {
        IoTModule proxyTarget= (IoTModule) target;
        proxyTarget.iotApi =(IoTServiceApi)NRouter.getInstance().navigation(IoTServiceApi.class);
    }
}
