/*
 * Registers itself with the router as the injector for ScreenUpdateManager. inject casts the
 * target and sets its receiver service from an NRouter lookup.
 */
package nova.android.configscreenservice.internal.manager;

import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaScreenUpdateManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ScreenUpdateManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        ScreenUpdateManager screenUpdateManager = (ScreenUpdateManager) target;
        screenUpdateManager.mReceiverApi = NRouter.getInstance().navigation(IReceiverManager.class);
    }
}
