/*
 * Injects the eleven service dependencies of UpgradeServiceImpl through NRouter. map registers
 * this object as the autowire proxy under UpgradeServiceImpl's class name, and inject assigns each
 * interface field the implementation NRouter.navigation returns for that interface.
 */
package nova.android.upgradeservice.internal.impl;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.downloadcomponent.external.api.IDownloadService;
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingAppMangeApi;
import nova.android.syssettingcomponent.external.api.ISysSettingFpgaApi;
import nova.android.syssettingcomponent.external.api.ISysSettingUpgradeApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.udiskcomponent.external.api.UDiskApi;
import nova.android.versioncomponent.external.api.IVersionApi;

public class NovaUpgradeServiceImplAutowired implements IAutoWiredSyringe {
	public NovaUpgradeServiceImplAutowired() {}

	@Override
	public void map() {
		NRouter.getInstance().registerAutoWiredProxy(UpgradeServiceImpl.class.getName(), this);
	}

	@Override
	public void inject(Object object) {
		// The argument must be an UpgradeServiceImpl, or the cast throws ClassCastException. The
		// fields are assigned directly, so they must stay accessible from this class.
		UpgradeServiceImpl target = (UpgradeServiceImpl)object;
		// Whatever navigation returns for an interface is stored without any check, so
		// UpgradeServiceImpl holds exactly what the router gives, null included.
		target.systemInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
		target.versionApi = NRouter.getInstance().navigation(IVersionApi.class);
		target.appManageApi = NRouter.getInstance().navigation(ISysSettingAppMangeApi.class);
		target.fpgaApi = NRouter.getInstance().navigation(ISysSettingFpgaApi.class);
		target.sysUpgradeApi = NRouter.getInstance().navigation(ISysSettingUpgradeApi.class);
		target.sp = NRouter.getInstance().navigation(ISharedPreference.class);
		target.udiskApi = NRouter.getInstance().navigation(UDiskApi.class);
		target.reportApi = NRouter.getInstance().navigation(CloudReportApi.class);
		target.vnnoxRequestApi = NRouter.getInstance().navigation(VnnoxRequestApi.class);
		target.downloadApi = NRouter.getInstance().navigation(IDownloadService.class);
		target.localBusinessApi = NRouter.getInstance().navigation(ILocalBusinessApi.class);
	}
}
