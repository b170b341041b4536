/*
 * Registers itself with NRouter as the injector for LctServiceImpl, keyed by that class's name,
 * then fills the service's server, hardware-processor and local-server fields by looking up each
 * interface through NRouter navigation.
 */
package nova.android.lctservice.internal.impl;

import nova.android.hwprocessorcomponent.external.api.IHwProcessor;
import nova.android.localsessioncomponent.external.api.ILocalServerApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.external.api.IServerApi;

/**
 * 自动注入类：向 NRouter 注册 LctServiceImpl 的注入代理，并为其注入依赖的其他模块服务。
 */
public class NovaLctServiceImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LctServiceImpl.class.getName(), this);
    }

    @Override
	public void inject(Object object) {
        // Because map registers under LctServiceImpl's name, only such instances are expected
        // here; any other object makes this cast throw ClassCastException.
        LctServiceImpl service = (LctServiceImpl) object;
		service.serverApi = NRouter.getInstance().navigation(IServerApi.class);
		service.mHwProcessor = NRouter.getInstance().navigation(IHwProcessor.class);
		service.localServerApi = NRouter.getInstance().navigation(ILocalServerApi.class);
	}
}
