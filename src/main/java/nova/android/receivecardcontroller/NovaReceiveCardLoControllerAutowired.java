/*
 * Wires a ReceiveCardLoController through NRouter: map registers this object as the auto-wire
 * proxy under that class's name, and inject fills four API fields from NRouter.navigation lookups.
 */
package nova.android.receivecardcontroller;

import nova.android.configscreenservice.external.api.IReceiveCardConfig;
import nova.android.configscreenservice.external.api.IScannerUpdate;
import nova.android.hwprocessorcomponent.external.api.ReceiveCardApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.upgradeservice.external.api.UpgradeApi;

public class NovaReceiveCardLoControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ReceiveCardLoController.class.getName(), this);
    }

    @Override
    public void inject(Object o) {
        // The cast throws ClassCastException for any other object, so the class named in map and
        // this cast must stay the same.
        ReceiveCardLoController target = (ReceiveCardLoController)o;
        target.mIScannerUpdate = NRouter.getInstance().navigation(IScannerUpdate.class);
        target.receiveCardApi = NRouter.getInstance().navigation(ReceiveCardApi.class);
        target.receiveCardConfigApi = NRouter.getInstance().navigation(IReceiveCardConfig.class);
        target.upgradeApi = NRouter.getInstance().navigation(UpgradeApi.class);
    }
}
