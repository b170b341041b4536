/*
 * Acts as the NRouter injection proxy for SubBoardVideoController: map registers it under that
 * class name, and inject fills the controller's mVideoSource with the IVideoSourceService instance
 * from NRouter.
 */
package nova.android.videosourcecontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.videosourceservice.external.api.IVideoSourceService;

public class NovaSubBoardVideoControllerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SubBoardVideoController.class.getName(), this);
    }

    /**
     * An argument that is not a SubBoardVideoController fails the cast with ClassCastException.
     */
    @Override
    public void inject(Object object) {
         ((SubBoardVideoController)object).mVideoSource = NRouter.getInstance().navigation(IVideoSourceService.class);
    }
}
