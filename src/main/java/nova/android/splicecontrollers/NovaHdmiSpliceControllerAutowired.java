/*
 * Supplies an HdmiSpliceController with four services that NRouter looks up by interface type. map
 * must run first so NRouter can find this injector by the controller's class name. inject then
 * writes each lookup result directly into the target's package-visible fields.
 */
package nova.android.splicecontrollers;

import nova.android.hdmicomponent.external.api.IHdmiApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.spliceservice.external.api.IHdmiSpliceApi;
import nova.android.videosourceservice.external.api.IVideoSourceService;

public class NovaHdmiSpliceControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(HdmiSpliceController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // A target of any other type fails here with a ClassCastException, and none of its fields
        // are touched.
        HdmiSpliceController proxy= (HdmiSpliceController) target;

        proxy.mHdmiApi= NRouter.getInstance().navigation(IHdmiApi.class);

        proxy.mHdmiSplice= NRouter.getInstance().navigation(IHdmiSpliceApi.class);

        proxy.mVideoSource= NRouter.getInstance().navigation(IVideoSourceService.class);

        proxy.mSoftSpace= NRouter.getInstance().navigation(ISoftSpace.class);

    }
}
