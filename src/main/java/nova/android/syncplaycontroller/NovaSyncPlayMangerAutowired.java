/*
 * Supplies SyncPlayManger with its cloud report, player and playlist services from NRouter: map
 * registers this object under that class's name, and inject performs the lookups.
 */
package nova.android.syncplaycontroller;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;

public class NovaSyncPlayMangerAutowired implements IAutoWiredSyringe {

    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SyncPlayManger.class.getName(), this);
    }

    public void inject(Object target) {
       SyncPlayManger mController = (SyncPlayManger) target;
        // These are static fields, so each inject call replaces the services shared by every
        // SyncPlayManger, not just those of the target passed in.
        SyncPlayManger.report = NRouter.getInstance()
               .navigation(CloudReportApi.class);
        SyncPlayManger.playerApi = NRouter.getInstance()
               .navigation(IPlayerApi.class);
        SyncPlayManger.mPlaylistService= NRouter.getInstance().navigation(IPlaylistServiceApi.class);
    }
}
