/*
 * Registers with NRouter as the injector for DataChannelServiceImpl and, on inject, sets the
 * target's sp field to the ISharedPreference instance NRouter resolves.
 */
package nova.android.datachannelservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaDataChannelServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(DataChannelServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        // Any argument that is not a DataChannelServiceImpl fails with ClassCastException.
        DataChannelServiceImpl dataChannelService = (DataChannelServiceImpl) obj;
        dataChannelService.sp = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
