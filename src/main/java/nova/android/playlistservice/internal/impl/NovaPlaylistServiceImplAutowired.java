/*
 * Fills five service fields of a PlaylistServiceImpl from NRouter: the database API, the global
 * spots service, the player, the check-play service and shared preferences. map registers this
 * proxy under PlaylistServiceImpl's fully qualified class name. inject assigns each field from a
 * lookup by interface type, in the order they appear.
 */
package nova.android.playlistservice.internal.impl;

import nova.android.databasecomponent.external.api.IDatabaseApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.playlistservice.external.api.ICheckPlayApi;
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi;

public class NovaPlaylistServiceImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlaylistServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // A target of any other type throws ClassCastException here.
        PlaylistServiceImpl obj = (PlaylistServiceImpl) target;

        obj.dbApi = NRouter.getInstance().navigation(IDatabaseApi.class);

        obj.globalSpotsApi = NRouter.getInstance().navigation(IGlobalSpotsServiceApi.class);

        obj.playerImpl = NRouter.getInstance().navigation(IPlayerApi.class);

        obj.checkPlayApi = NRouter.getInstance().navigation(ICheckPlayApi.class);

        obj.preference = NRouter.getInstance().navigation(ISharedPreference.class);

    }
}
