/*
 * Fills four service fields of CloudCommonDispatcher. map registers this object with NRouter as
 * the autowired proxy for that class's name. inject then looks up the web socket client, MQTT
 * client, system kernel info and inner reporter APIs through NRouter.navigation and assigns each
 * one.
 */
package nova.android.cloudcomponent.internal.command;

import nova.android.cloudcomponent.external.api.InnerReporter;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.external.api.IMQTTClientApi;
import nova.android.netcomponent.external.api.IWebSocketClientApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaCloudCommonDispatcherAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CloudCommonDispatcher.class.getName(), this);
    }

    /**
     * Casts the argument once per field; anything other than a CloudCommonDispatcher throws
     * ClassCastException at the first assignment, before any field is set.
     */
    @Override
    public void inject(Object object) {
        ((CloudCommonDispatcher) object).wsClientApi = NRouter.getInstance().navigation(IWebSocketClientApi.class);
        ((CloudCommonDispatcher) object).mqttClient = NRouter.getInstance().navigation(IMQTTClientApi.class);
        ((CloudCommonDispatcher) object).systemInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        ((CloudCommonDispatcher) object).innerReporter = NRouter.getInstance().navigation(InnerReporter.class);
    }
}
