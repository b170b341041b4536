package nova.android.module.route;

import nova.android.localsessioncomponent.internal.impl.LocalBusinessApiImpl;
import nova.android.localsessioncomponent.internal.impl.LocalControlHandler;
import nova.android.localsessioncomponent.internal.impl.LocalServerImpl;
import nova.android.localsessioncomponent.internal.impl.LocalSessionApiImpl;
import nova.android.localsessioncomponent.internal.impl.LocalSocketClientImpl;
import nova.android.localsessioncomponent.internal.impl.LocalSocketImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Registers the local session APIs with NRouter under their full interface names. The socket
 * client and socket service keys go to different classes, so they must not be swapped.
 */
public class NovalocalsessioncomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.localsessioncomponent.external.api.ILocalControlHandler", LocalControlHandler.class);
        NRouter.getInstance().addRoute("nova.android.localsessioncomponent.external.api.ILocalServerApi", LocalServerImpl.class);
        NRouter.getInstance().addRoute("nova.android.localsessioncomponent.external.api.ILocalSessionApi", LocalSessionApiImpl.class);
        NRouter.getInstance().addRoute("nova.android.localsessioncomponent.external.api.ILocalBusinessApi", LocalBusinessApiImpl.class);
        NRouter.getInstance().addRoute("nova.android.localsessioncomponent.external.api.ILocalSocketClientApi", LocalSocketClientImpl.class);
        // The service key routes to LocalSocketImpl; the client key above routes to
        // LocalSocketClientImpl.
        NRouter.getInstance().addRoute("nova.android.localsessioncomponent.external.api.ILocalSocketServiceApi", LocalSocketImpl.class);
    }

    @Override
    public String getName() {
        return "NovalocalsessioncomponentProvider";
    }
}
