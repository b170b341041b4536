/*
 * Supplies a SubBoardSpliceController with five services: soft space, sender manager, splice,
 * video source and player. map registers this injector with NRouter under the controller's class
 * name. inject then resolves each service by interface type and writes it into the target's
 * fields, including the field named mSenderManger.
 */
package nova.android.splicecontrollers;

import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.api.IPlayerApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.spliceservice.external.api.ISpliceServiceApi;
import nova.android.videosourceservice.external.api.IVideoSourceService;

public class NovaSubBoardSpliceControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SubBoardSpliceController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // Any target that is not a SubBoardSpliceController throws ClassCastException here, before
        // any lookup runs.
        SubBoardSpliceController proxy= (SubBoardSpliceController) target;

        proxy.mSoftSpace= NRouter.getInstance().navigation(ISoftSpace.class);

        proxy.mSenderManger= NRouter.getInstance().navigation(ISenderManager.class);

        proxy.mSpliceService= NRouter.getInstance().navigation(ISpliceServiceApi.class);

        proxy.mVideoSource= NRouter.getInstance().navigation(IVideoSourceService.class);

        proxy.mPlayerApi= NRouter.getInstance().navigation(IPlayerApi.class);

    }
}
