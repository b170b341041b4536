/*
 * Registers with NRouter as the injector for PickerLoController. inject casts the target and sets
 * its mWifiStationApi to the IWifiStationApi that NRouter resolves, so any other target type
 * throws ClassCastException.
 */
package nova.android.pickercontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IWifiStationApi;

public class NovaPickerLoControllerAutowired implements IAutoWiredSyringe
{
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PickerLoController.class.getName(),this);
    }

    @Override
    public void inject(Object target) {
        PickerLoController targetObj = (PickerLoController)target;
        targetObj.mWifiStationApi = NRouter.getInstance().navigation(IWifiStationApi.class);
    }
}
