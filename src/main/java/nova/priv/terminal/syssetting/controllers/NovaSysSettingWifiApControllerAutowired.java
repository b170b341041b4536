/*
 * Registers itself with NRouter for SysSettingWifiApController. inject casts the target to that
 * controller and fills five fields, each from its own NRouter lookup: ISystemUserInfoApi,
 * ISystemKernelInfoApi, ISharedPreference, IWifiStationApi and IWifiApApi.
 */
package nova.priv.terminal.syssetting.controllers;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IWifiApApi;
import nova.android.netmangerservice.external.api.IWifiStationApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;

public class NovaSysSettingWifiApControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SysSettingWifiApController.class.getName(), this);
    }

    @Override
    public void inject(Object targetService) {
        // Fields are assigned in this fixed order, so if one lookup throws, the fields after it
        // keep their previous values.
        SysSettingWifiApController wifiApcontroller = ((SysSettingWifiApController) targetService);
        wifiApcontroller.systemUserInfo = NRouter.getInstance().navigation(ISystemUserInfoApi.class);
        wifiApcontroller.systemKernelInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        wifiApcontroller.sharedPreference = NRouter.getInstance().navigation(ISharedPreference.class);
        wifiApcontroller.mWifiStation = NRouter.getInstance().navigation(IWifiStationApi.class);
        wifiApcontroller.mWifiAp = NRouter.getInstance().navigation(IWifiApApi.class);
    }
}
