/*
 * Fills the service fields of a GlobalSpotsPlaylistManager from the NRouter registry. map
 * registers this object as the autowired proxy keyed by the manager's fully qualified class name.
 * inject casts the target and assigns each of the five fields from a router lookup by interface
 * type, in the order they appear.
 */
package nova.android.playlistservice.internal.contract;

import nova.android.cloudcomponent.external.api.ReportConfigApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.playlistservice.external.api.ICheckPlayApi;
import nova.android.programtransferservice.external.api.ICleanerApi;
import nova.android.programtransferservice.external.api.IProgramDownloadApi;

public class NovaGlobalSpotsPlaylistManagerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(GlobalSpotsPlaylistManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // A target of any other type makes this cast throw ClassCastException before any field is
        // set.
        GlobalSpotsPlaylistManager obj = (GlobalSpotsPlaylistManager) target;

        obj.playerApi = NRouter.getInstance().navigation(IPlayerApi.class);

        obj.vnnoxProgramApi = NRouter.getInstance().navigation(IProgramDownloadApi.class);

        obj.cleanerApi = NRouter.getInstance().navigation(ICleanerApi.class);

        obj.checkPlayApi = NRouter.getInstance().navigation(ICheckPlayApi.class);

        obj.reportConfig = NRouter.getInstance().navigation(ReportConfigApi.class);

    }
}
