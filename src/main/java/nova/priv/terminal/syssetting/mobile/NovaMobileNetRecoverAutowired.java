/*
 * Registers itself with NRouter as the autowire proxy for MobileNetRecover, keyed by that class's
 * name. When inject is called, it fills four service fields of the given MobileNetRecover from
 * NRouter navigation: the mobile network, mobile module, soft SIM and network check APIs.
 */
package nova.priv.terminal.syssetting.mobile;

import nova.android.mobilecomponent.external.api.MobileModuleApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IMobileNetApi;
import nova.android.netmangerservice.external.api.INetCheckApi;
import nova.android.netmangerservice.external.api.ISoftSimApi;

public class NovaMobileNetRecoverAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MobileNetRecover.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The cast requires a MobileNetRecover target and throws ClassCastException for any other
        // object before any field is set.
        MobileNetRecover recover = ((MobileNetRecover)target);
        // Each field is set from a separate navigation call, so a lookup that returns nothing
        // affects only that one field.
        recover.mMobileNet = NRouter.getInstance().navigation(IMobileNetApi.class);
        recover.mobileModuleApi = NRouter.getInstance().navigation(MobileModuleApi.class);
        recover.mISoftSimApi = NRouter.getInstance().navigation(ISoftSimApi.class);
        recover.mNetCheck = NRouter.getInstance().navigation(INetCheckApi.class);
    }

}
