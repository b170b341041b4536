/*
 * Supplies a UDiskPlaylistManager with two services from NRouter: map registers this proxy under
 * the manager's class name, and inject casts the target and assigns the network LED settings API
 * to mLedController and the disk API to mDisk.
 */
package nova.android.playlistservice.internal.contract;

import nova.android.diskcomponent.external.api.DiskApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingNetworkLedApi;

public class NovaUDiskPlaylistManagerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(UDiskPlaylistManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        UDiskPlaylistManager obj = (UDiskPlaylistManager) target;

        obj.mLedController = NRouter.getInstance().navigation(ISysSettingNetworkLedApi.class);

        obj.mDisk = NRouter.getInstance().navigation(DiskApi.class);

    }
}
