/*
 * Registers this injector with NRouter under WifiStationTest's full class name. inject fills three
 * fields of a WifiStationTest, wifiStationApi, mSystemKernelInfo and systemUserInfo, each from its
 * own router lookup.
 */
package nova.android.producttestcontroller.optimization.item;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IWifiStationApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;

public class NovaWifiStationTestAutowired implements IAutoWiredSyringe  {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(WifiStationTest.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // Passing any other type throws ClassCastException before any field is set.
        WifiStationTest o = (WifiStationTest) object;
        o.wifiStationApi=NRouter.getInstance().navigation(IWifiStationApi.class);
        o.mSystemKernelInfo=NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        o.systemUserInfo=NRouter.getInstance().navigation(ISystemUserInfoApi.class);
    }
}
