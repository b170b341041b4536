/*
 * Supplies ScreenConfigManager's services through the router. map registers this object as the
 * injector for ScreenConfigManager, and inject sets six service fields on a given manager by
 * looking up each interface with NRouter.
 */
package nova.android.configscreenservice.internal.manager;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.downloadcomponent.external.api.IDownloadService;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaScreenConfigManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ScreenConfigManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException for any other target. Each field receives whatever
        // navigation returns for its interface, looked up again on every call.
        ScreenConfigManager screenConfigManager = (ScreenConfigManager) target;
        screenConfigManager.mSenderApi = NRouter.getInstance().navigation(ISenderManager.class);
        screenConfigManager.mReceiverApi = NRouter.getInstance().navigation(IReceiverManager.class);
        screenConfigManager.mSoftSpace = NRouter.getInstance().navigation(ISoftSpace.class);
        screenConfigManager.mSystemKernelInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        screenConfigManager.mDb = NRouter.getInstance().navigation(ISharedPreference.class);
        screenConfigManager.downloadApi = NRouter.getInstance().navigation(IDownloadService.class);
    }
}
