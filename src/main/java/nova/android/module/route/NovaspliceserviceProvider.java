/*
 * Registers four interface-name-to-class routes with the shared NRouter instance when addRoute is
 * called, and reports a fixed provider name through getName. Two of the interface names point at
 * proxy classes and two point at implementation classes.
 */
package nova.android.module.route;

import nova.android.module.apiproxy.HdmiSpliceImplProxy;
import nova.android.module.apiproxy.SpliceServiceImplProxy;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.spliceservice.internal.impl.SubBoardControllerInjectImpl;
import nova.android.spliceservice.internal.impl.SubBoardTransceiverImpl;

public class NovaspliceserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
            // The keys are literal strings, so renaming an interface does not update them.
            NRouter.getInstance().addRoute("nova.android.spliceservice.external.api.ISubBoardTransceiver", SubBoardTransceiverImpl.class );
            NRouter.getInstance().addRoute("nova.android.spliceservice.external.api.IHdmiSpliceApi", HdmiSpliceImplProxy.class );
            NRouter.getInstance().addRoute("nova.android.spliceservice.external.api.ISpliceServiceApi", SpliceServiceImplProxy.class );
            NRouter.getInstance().addRoute("nova.android.spliceservice.external.contract.ISubBoardControllerInject", SubBoardControllerInjectImpl.class );
    }

    @Override
    public String getName() {
        // Matches the class's simple name.
        return "NovaspliceserviceProvider";
    }
}
