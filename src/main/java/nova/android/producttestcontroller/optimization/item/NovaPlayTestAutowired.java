/*
 * Registers this injector with NRouter under PlayTest's full class name in map. inject fills
 * playlistApi on a PlayTest with the IPlaylistServiceApi service the router looks up.
 */
package nova.android.producttestcontroller.optimization.item;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;

public class NovaPlayTestAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlayTest.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        PlayTest o = (PlayTest) object;
        o.playlistApi=NRouter.getInstance().navigation(IPlaylistServiceApi.class);
    }
}
