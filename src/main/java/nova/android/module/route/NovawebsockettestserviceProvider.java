/*
 * Registers one route with the NRouter singleton, mapping the WebSocket test API's fully qualified
 * name to WebSocketTestImpl, and names itself by its simple class name in getName.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.websockettestservice.internal.impl.WebSocketTestImpl;

public class NovawebsockettestserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
            NRouter.getInstance().addRoute("nova.android.websockettestservice.external.api.WebSocketTestApi", WebSocketTestImpl.class );
    }

    @Override
    public String getName() {
        return "NovawebsockettestserviceProvider";
    }
}
