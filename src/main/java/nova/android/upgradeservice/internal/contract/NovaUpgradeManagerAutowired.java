/*
 * Injects dependencies into UpgradeManager through NRouter. map registers this object as the
 * autowire proxy for UpgradeManager's class name, and inject fills the sp, systemInfo and
 * versionApi fields with what NRouter.navigation returns for their interfaces.
 */
package nova.android.upgradeservice.internal.contract;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.versioncomponent.external.api.IVersionApi;

public class NovaUpgradeManagerAutowired implements IAutoWiredSyringe {
	public NovaUpgradeManagerAutowired() {}

	@Override
	public void map() {
		NRouter.getInstance().registerAutoWiredProxy(UpgradeManager.class.getName(), this);
	}

	@Override
	public void inject(Object object) {
		// Any argument other than an UpgradeManager makes this cast throw ClassCastException.
		UpgradeManager target = (UpgradeManager)object;
		target.sp = NRouter.getInstance().navigation(ISharedPreference.class);
		target.systemInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
		target.versionApi = NRouter.getInstance().navigation(IVersionApi.class);
	}
}
