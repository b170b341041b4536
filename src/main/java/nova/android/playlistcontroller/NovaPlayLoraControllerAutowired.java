/*
 * Registers itself with NRouter as the autowired proxy for PlayLoraController, and on inject casts
 * the target and sets its mPlayListService field to the resolved IPlaylistServiceApi.
 */
package nova.android.playlistcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;

public class NovaPlayLoraControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlayLoraController.class.getName(), this);
    }

    @Override
    public void inject(Object targetObj) {
        PlayLoraController target = (PlayLoraController) targetObj;
                target.mPlayListService = NRouter.getInstance().navigation(IPlaylistServiceApi.class);
            
    }
}
