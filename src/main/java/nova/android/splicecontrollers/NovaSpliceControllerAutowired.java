/*
 * Supplies a SpliceController with the soft-space, splice, video-source and player services.
 * NRouter resolves each one by interface type once map has registered this injector under the
 * controller's class name. inject writes the results directly into the target.
 */
package nova.android.splicecontrollers;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.spliceservice.external.api.ISpliceServiceApi;
import nova.android.videosourceservice.external.api.IVideoSourceService;

public class NovaSpliceControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SpliceController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The target must be a SpliceController; anything else throws ClassCastException here.
        SpliceController proxy= (SpliceController) target;

        proxy.mSoftSpace= NRouter.getInstance().navigation(ISoftSpace.class);

        proxy.mSpliceService= NRouter.getInstance().navigation(ISpliceServiceApi.class);

        proxy.mVideoSource= NRouter.getInstance().navigation(IVideoSourceService.class);

        proxy.mPlayerApi= NRouter.getInstance().navigation(IPlayerApi.class);

    }
}
