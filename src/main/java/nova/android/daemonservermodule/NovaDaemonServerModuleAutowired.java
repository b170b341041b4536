/*
 * Registers itself with the NRouter singleton under DaemonServerModule's class name, and on inject
 * fills that module's serverApi and loginApi fields with what NRouter.navigation returns for each
 * interface.
 */
package nova.android.daemonservermodule;

import nova.android.localsessioncomponent.external.api.ILocalServerApi;
import nova.android.loginservice.external.api.ILoginApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaDaemonServerModuleAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(DaemonServerModule.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException for any target of another type.
        DaemonServerModule injectTarget = (DaemonServerModule) target;
        injectTarget.serverApi = NRouter.getInstance().navigation(ILocalServerApi.class);
        injectTarget.loginApi = NRouter.getInstance().navigation(ILoginApi.class);
    }
}
