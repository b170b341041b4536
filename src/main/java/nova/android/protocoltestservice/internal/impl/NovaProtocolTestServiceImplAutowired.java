/*
 * Supplies ProtocolTestServiceImpl with its settings dependency: map registers this proxy with
 * NRouter under that class's full name, and inject casts the given object and sets its advanceApi
 * field to the ISysSettingAdvanceApi looked up through NRouter.
 */
package nova.android.protocoltestservice.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingAdvanceApi;

public class NovaProtocolTestServiceImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.protocoltestservice.internal.impl.ProtocolTestServiceImpl", this);
    }

    @Override
    public void inject(Object o) {
        ProtocolTestServiceImpl target = (ProtocolTestServiceImpl) o;
        target.advanceApi = NRouter.getInstance().navigation(ISysSettingAdvanceApi.class);
    }
}
