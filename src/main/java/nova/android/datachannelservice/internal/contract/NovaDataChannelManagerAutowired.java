/*
 * Registers with NRouter as the injector for DataChannelManager; each inject call assigns the
 * router's CloudLauncherApi and ISystemKernelInfoApi to static fields of DataChannelManager, so
 * the values belong to the class rather than to the passed object.
 */
package nova.android.datachannelservice.internal.contract;

import nova.android.cloudcomponent.external.api.CloudLauncherApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaDataChannelManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(DataChannelManager.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        DataChannelManager dataChannelManager = (DataChannelManager) obj;
        // Because these are static, a later inject call replaces the values seen through every
        // DataChannelManager reference.
        DataChannelManager.cloudLauncherApi =  NRouter.getInstance().navigation(CloudLauncherApi.class);
        DataChannelManager.systemInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }
}
