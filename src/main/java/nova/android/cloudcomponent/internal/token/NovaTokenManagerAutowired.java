/*
 * Fills a TokenManager's dependencies through NRouter. map registers this object as the auto-wire
 * proxy under TokenManager's class name. inject then looks up the shared-preference, Vnnox request
 * and WebSocket request services by interface and stores them on the target.
 */
package nova.android.cloudcomponent.internal.token;

import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.cloudcomponent.external.api.WebSocketRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaTokenManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(TokenManager.class.getName(),this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException if the target is not a TokenManager.
        TokenManager tokenManager = (TokenManager)target;
        tokenManager.sp= NRouter.getInstance().navigation(ISharedPreference.class);
        tokenManager.vnnoxRequestApi=NRouter.getInstance().navigation(VnnoxRequestApi.class);
        tokenManager.wsRequestApi=NRouter.getInstance().navigation(WebSocketRequestApi.class);

    }

}
