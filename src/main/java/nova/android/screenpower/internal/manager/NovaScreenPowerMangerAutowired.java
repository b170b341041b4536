/*
 * Autowiring helper for ScreenPowerManger. map registers it with NRouter under that class name.
 * inject fills the target's shared preference, receiver manager and cloud report fields, each
 * looked up from NRouter by interface.
 */
package nova.android.screenpower.internal.manager;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaScreenPowerMangerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        // 注册：加载实例对象
        NRouter.getInstance().registerAutoWiredProxy(ScreenPowerManger.class.getName(), this);
    }

    /**
     * Fields are assigned one at a time, so an exception from a later lookup leaves the earlier
     * fields already set.
     */
    @Override
    public void inject(Object target) {
        // 注册：注入解析
        ((ScreenPowerManger) target).mDb = NRouter.getInstance().navigation(ISharedPreference.class);
        ((ScreenPowerManger) target).mReceiverManger = NRouter.getInstance().navigation(IReceiverManager.class);
        ((ScreenPowerManger) target).mReport = NRouter.getInstance().navigation(CloudReportApi.class);
    }
}
