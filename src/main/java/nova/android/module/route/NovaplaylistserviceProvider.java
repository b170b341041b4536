/*
 * Gives the shared NRouter five playlist service routes, for global spots, check play, old
 * database compatibility, the playlist service and play service management, each mapped to one
 * internal impl class. getName returns a fixed label.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playlistservice.internal.impl.CheckPlayImpl;
import nova.android.playlistservice.internal.impl.GlobalSpotsServiceImpl;
import nova.android.playlistservice.internal.impl.PlayServiceManageImpl;
import nova.android.playlistservice.internal.impl.PlayerOldDbCompatibleImpl;
import nova.android.playlistservice.internal.impl.PlaylistServiceImpl;

public class NovaplaylistserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.playlistservice.external.api.IGlobalSpotsServiceApi", GlobalSpotsServiceImpl.class);
        NRouter.getInstance().addRoute("nova.android.playlistservice.external.api.ICheckPlayApi", CheckPlayImpl.class);
        // The key spells IPlayerOldDBCompatible with a capital DB while the class is
        // PlayerOldDbCompatibleImpl; only the key has to match the interface name.
        NRouter.getInstance().addRoute("nova.android.playlistservice.external.api.IPlayerOldDBCompatible", PlayerOldDbCompatibleImpl.class);
        NRouter.getInstance().addRoute("nova.android.playlistservice.external.api.IPlaylistServiceApi", PlaylistServiceImpl.class);
        // This key has no leading I, PlayServiceManageApi, and must be written exactly that way.
        NRouter.getInstance().addRoute("nova.android.playlistservice.external.api.PlayServiceManageApi", PlayServiceManageImpl.class);
    }

    @Override
    public String getName() {
        return ("NovaplaylistserviceProvider");
    }
}
