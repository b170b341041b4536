/*
 * Registers itself with NRouter under DataChannelController's class name and, when inject is
 * called, sets that controller's dataChannelService field to the DataChannelServiceApi instance
 * NRouter resolves.
 */
package nova.android.datachannelcontroller;

import nova.android.datachannelservice.external.api.DataChannelServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaDataChannelControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(DataChannelController.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        // Fails with ClassCastException for any object that is not a DataChannelController.
        DataChannelController dataChannelController = (DataChannelController) obj;
        dataChannelController.dataChannelService = NRouter.getInstance().navigation(DataChannelServiceApi.class);
    }
}
