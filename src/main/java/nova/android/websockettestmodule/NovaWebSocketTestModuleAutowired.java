/*
 * Lets the router fill WebSocketTestModule's service field. map registers this object under that
 * class's name, and inject casts the given object and sets service to the router's
 * WebSocketTestApi.
 */
package nova.android.websockettestmodule;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.websockettestservice.external.api.WebSocketTestApi;

public class NovaWebSocketTestModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(WebSocketTestModule.class.getName(), this);
    }

    @Override
    public void inject(Object input) {
        WebSocketTestModule source = (WebSocketTestModule)input;
        source.service = NRouter.getInstance().navigation(WebSocketTestApi.class);
	}
}
