/*
 * Registers itself with NRouter as the autowired proxy for NormalProgramManager; inject, triggered
 * by that class's private constructor, sets its playlistService field to the IPlaylistServiceApi
 * that NRouter resolves.
 */
package nova.android.playlistcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;

public class NovaNormalProgramManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(NormalProgramManager.class.getName(), this);
    }

    @Override
    public void inject(Object targetObj) {
        NormalProgramManager target = (NormalProgramManager) targetObj;
                target.playlistService = NRouter.getInstance().navigation(IPlaylistServiceApi.class);
            
    }
}
