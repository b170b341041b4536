/*
 * Injection proxy for AddressAndFileMapping. map registers it with NRouter under that class's
 * name. inject casts the target and fills its systemInfoApi and userInfoApi fields from NRouter
 * navigation lookups, which init and initHwInfo then use.
 */
package nova.android.hwprocessorcomponent.internal.contract;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;

public class NovaAddressAndFileMappingAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(AddressAndFileMapping.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        AddressAndFileMapping service = (AddressAndFileMapping) target;
        service.systemInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        service.userInfoApi = NRouter.getInstance().navigation(ISystemUserInfoApi.class);
    }
}
