/*
 * Injects UpdateFloatWindowManager's two dependencies through NRouter. map registers this object
 * as its autowire proxy by class name, and inject sets mLedController and screenInfoManager from
 * NRouter.navigation lookups of their interfaces.
 */
package nova.android.upgradeservice.internal.view;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.screeninfocomponent.external.api.IScreenInfoManagerApi;
import nova.android.syssettingcomponent.external.api.ISysSettingNetworkLedApi;

public class NovaUpdateFloatWindowManagerAutowired implements IAutoWiredSyringe {
	public NovaUpdateFloatWindowManagerAutowired() {}

	@Override
	public void map() {
		NRouter.getInstance().registerAutoWiredProxy(UpdateFloatWindowManager.class.getName(), this);
	}

	@Override
	public void inject(Object object) {
		// Passing anything other than an UpdateFloatWindowManager makes this cast throw
		// ClassCastException.
		UpdateFloatWindowManager target = (UpdateFloatWindowManager)object;
		target.mLedController = NRouter.getInstance().navigation(ISysSettingNetworkLedApi.class);
		target.screenInfoManager = NRouter.getInstance().navigation(IScreenInfoManagerApi.class);
	}
}
