/*
 * Autowire proxy for FlowController. map registers it with NRouter under that class's name, and
 * inject sets the controller's flow field from a NRouter lookup of IFlow.
 */
package nova.android.cloudconfiginfocontroller;

import nova.android.cloudconfiginfoservice.external.api.IFlow;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaFlowControllerAutowired implements IAutoWiredSyringe{
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(FlowController.class.getName(), this);
    }

    @Override
    public void inject(Object target) {

        FlowController component = (FlowController)target;
        component.mFlow = NRouter.getInstance().navigation(IFlow.class);
    }
}
