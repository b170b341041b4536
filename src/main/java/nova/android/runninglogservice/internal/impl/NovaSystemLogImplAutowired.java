/*
 * Autowiring helper for SystemLogImpl. map registers this object with NRouter under
 * SystemLogImpl's class name. inject fills the target's sysApi and diskApi fields with the
 * instances NRouter returns for ISystemKernelInfoApi and DiskApi.
 */
package nova.android.runninglogservice.internal.impl;

import nova.android.diskcomponent.external.api.DiskApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaSystemLogImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        // 注册：加载实例对象
        NRouter.getInstance().registerAutoWiredProxy(SystemLogImpl.class.getName(), this);
    }

    /**
     * The target must be a SystemLogImpl, or the cast throws ClassCastException before any field
     * is set.
     */
    @Override
    public void inject(Object target) {
        // 注册：注入解析
        SystemLogImpl impl = ((SystemLogImpl) target);
        impl.sysApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        impl.diskApi = NRouter.getInstance().navigation(DiskApi.class);
    }
}
