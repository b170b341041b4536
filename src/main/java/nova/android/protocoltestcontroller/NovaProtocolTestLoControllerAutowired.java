/*
 * Injects ProtocolTestServiceApi into ProtocolTestLoController: map registers this proxy with
 * NRouter under the controller's full class name, and inject casts the given object and fills its
 * protocolTestApi field from NRouter.
 */
package nova.android.protocoltestcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.protocoltestservice.external.api.ProtocolTestServiceApi;

public class NovaProtocolTestLoControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.protocoltestcontroller.ProtocolTestLoController", this);
    }

    @Override
    public void inject(Object o) {
        ProtocolTestLoController target = (ProtocolTestLoController) o;
        target.protocolTestApi = NRouter.getInstance().navigation(ProtocolTestServiceApi.class);
    }
}
