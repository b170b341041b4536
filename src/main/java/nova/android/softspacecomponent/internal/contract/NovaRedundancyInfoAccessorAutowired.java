/*
 * Fills a RedundancyInfoAccessor's sender-manager and system-info fields from NRouter. map
 * registers this object under that class's name, so the accessor's later inject call through
 * NRouter lands in inject here, which casts the target and looks up both services.
 */
package nova.android.softspacecomponent.internal.contract;

import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaRedundancyInfoAccessorAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(RedundancyInfoAccessor.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        RedundancyInfoAccessor target = (RedundancyInfoAccessor) object;

        target.mSenderCardApi = NRouter.getInstance().navigation(ISenderManager.class);
        target.mSystemInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }
}
