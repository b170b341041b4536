/*
 * Fills six static fields of CloudRequestManager. map registers this object with NRouter under
 * that class's name. inject then looks up each API by its interface through NRouter.navigation:
 * the web socket client, system kernel info, web socket request, launcher, MQTT request and MQTT
 * client APIs.
 */
package nova.android.cloudcomponent.internal.command;

import nova.android.cloudcomponent.external.api.CloudLauncherApi;
import nova.android.cloudcomponent.external.api.MQTTRequestApi;
import nova.android.cloudcomponent.external.api.WebSocketRequestApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.external.api.IMQTTClientApi;
import nova.android.netcomponent.external.api.IWebSocketClientApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaCloudRequestManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CloudRequestManager.class.getName(), this);
    }

    /**
     * Assigns static fields only, so the outcome is the same whatever object is passed, even null.
     * Each call replaces the values that all CloudRequestManager code shares.
     */
    @Override
    public void inject(Object object) {
        // The lookups run in the order written, and a later call overwrites all six.
        CloudRequestManager.wsClientApi = NRouter.getInstance().navigation(IWebSocketClientApi.class);
        CloudRequestManager.systemInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        CloudRequestManager.wsRequestApi = NRouter.getInstance().navigation(WebSocketRequestApi.class);
        CloudRequestManager.launcherApi = NRouter.getInstance().navigation(CloudLauncherApi.class);
        CloudRequestManager.mqttRequestApi = NRouter.getInstance().navigation(MQTTRequestApi.class);
        CloudRequestManager.mqttClientApi = NRouter.getInstance().navigation(IMQTTClientApi.class);
    }
}
