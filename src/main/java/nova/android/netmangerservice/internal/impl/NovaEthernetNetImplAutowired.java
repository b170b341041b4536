/*
 * Registers itself with the router under EthernetNetImpl's fully qualified name and fills that
 * class's Ethernet settings field when asked to inject.
 */
package nova.android.netmangerservice.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingEthernetApi;

public class NovaEthernetNetImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy("nova.android.netmangerservice.internal.impl.EthernetNetImpl", this);
    }

    /**
     * The cast throws ClassCastException for any component that is not an EthernetNetImpl.
     */
    @Override
    public void inject(Object component) {

        ((EthernetNetImpl) component).mSysEthernet= NRouter.getInstance().navigation(ISysSettingEthernetApi.class);
    }
}
