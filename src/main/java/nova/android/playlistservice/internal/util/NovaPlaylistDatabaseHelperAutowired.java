/*
 * Gives a PlaylistDatabaseHelper its database access: map registers this proxy with NRouter under
 * that class's name, and inject casts the target and sets dbApi from the router's IDatabaseApi
 * lookup.
 */
package nova.android.playlistservice.internal.util;

import nova.android.databasecomponent.external.api.IDatabaseApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaPlaylistDatabaseHelperAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlaylistDatabaseHelper.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        PlaylistDatabaseHelper obj = (PlaylistDatabaseHelper) target;

        obj.dbApi = NRouter.getInstance().navigation(IDatabaseApi.class);

    }
}
