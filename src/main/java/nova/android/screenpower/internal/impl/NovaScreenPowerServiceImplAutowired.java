/*
 * Autowiring helper for ScreenPowerServiceImpl. map registers it with NRouter under that class
 * name. inject sets the target's receiver manager field to NRouter's IReceiverManager instance.
 */
package nova.android.screenpower.internal.impl;

import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaScreenPowerServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        // 注册：加载实例对象
        NRouter.getInstance().registerAutoWiredProxy(ScreenPowerServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // 注册：注入解析
        ((ScreenPowerServiceImpl) target).mReceiverManger = NRouter.getInstance().navigation(IReceiverManager.class);
    }
}
