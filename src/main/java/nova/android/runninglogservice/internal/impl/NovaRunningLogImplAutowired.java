/*
 * Supplies RunningLogImpl with its system-info and request providers: map registers this proxy
 * under that class's fully qualified name, and inject assigns both fields from router lookups by
 * interface type.
 */
package nova.android.runninglogservice.internal.impl;

import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

/*自动生成，请勿修改!!!*/
public class NovaRunningLogImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(RunningLogImpl.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        // Any object other than a RunningLogImpl fails here with ClassCastException.
        RunningLogImpl targetImpl = (RunningLogImpl) obj;
        targetImpl.sysApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        targetImpl.requestApi = NRouter.getInstance().navigation(VnnoxRequestApi.class);
    }
}
