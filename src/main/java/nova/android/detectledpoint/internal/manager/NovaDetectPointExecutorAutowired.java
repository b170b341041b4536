/*
 * Registers with NRouter as the auto-wire proxy keyed by DetectPointExecutor's class name. Inject
 * fetches the IDetectPointServiceApi implementation from the router and stores it in a static
 * field, so every DetectPointExecutor shares it.
 */
package nova.android.detectledpoint.internal.manager;

import nova.android.detectledpoint.external.api.IDetectPointServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaDetectPointExecutorAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(DetectPointExecutor.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        DetectPointExecutor wiredTarget = (DetectPointExecutor) target;
        DetectPointExecutor.mDetectPointService = (IDetectPointServiceApi) NRouter
                .getInstance().navigation(IDetectPointServiceApi.class);
    }
}
