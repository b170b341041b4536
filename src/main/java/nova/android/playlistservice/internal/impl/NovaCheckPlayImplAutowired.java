/*
 * Wires a CheckPlayImpl with the services it uses, looking each one up in NRouter by interface
 * type: shared preferences, disk, kernel system info, media cleaner, player, check-play, playlist
 * service and rotation. map registers this proxy under the target's fully qualified class name.
 * inject performs the eight lookups in order and assigns each result to the matching field.
 */
package nova.android.playlistservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.diskcomponent.external.api.DiskApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.playlistservice.external.api.ICheckPlayApi;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;
import nova.android.programtransferservice.external.api.ICleanerApi;
import nova.android.rotationcomponent.external.api.IRotationApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaCheckPlayImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CheckPlayImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // A target of any other type makes this cast throw ClassCastException before a single
        // field is set.
        CheckPlayImpl obj = (CheckPlayImpl) target;

        obj.preference = NRouter.getInstance().navigation(ISharedPreference.class);

        obj.mDiskApi = NRouter.getInstance().navigation(DiskApi.class);

        obj.mSystemInfoKernel = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);

        obj.clearMediaApi = NRouter.getInstance().navigation(ICleanerApi.class);

        obj.playerImpl = NRouter.getInstance().navigation(IPlayerApi.class);

        obj.checkPlayApi = NRouter.getInstance().navigation(ICheckPlayApi.class);

        obj.playlistServiceApi = NRouter.getInstance().navigation(IPlaylistServiceApi.class);

        obj.rotationApi = NRouter.getInstance().navigation(IRotationApi.class);

    }
}
