package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.internal.impl.MQTTClientImpl;
import nova.android.netcomponent.internal.impl.NetworkStateChangeApiImpl;
import nova.android.netcomponent.internal.impl.ServerApiImpl;
import nova.android.netcomponent.internal.impl.TcpClientImpl;
import nova.android.netcomponent.internal.impl.WebSocketClientApiImpl;

/**
 * Registers the network client APIs with NRouter under their full interface names.
 */
public class NovanetcomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.netcomponent.external.api.IServerApi", ServerApiImpl.class);
        NRouter.getInstance().addRoute("nova.android.netcomponent.external.api.ITcpClientApi", TcpClientImpl.class);
        NRouter.getInstance().addRoute("nova.android.netcomponent.external.api.IMQTTClientApi", MQTTClientImpl.class);
        NRouter.getInstance().addRoute("nova.android.netcomponent.external.api.IWebSocketClientApi", WebSocketClientApiImpl.class);
        // The key and the class names differ: INetworkChangeApi routes to
        // NetworkStateChangeApiImpl.
        NRouter.getInstance().addRoute("nova.android.netcomponent.external.api.INetworkChangeApi", NetworkStateChangeApiImpl.class);
    }

    @Override
    public String getName() {
        return "NovanetcomponentProvider";
    }
}
