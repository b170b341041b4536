/*
 * Autowiring proxy for CareRetryTask, registered with NRouter under that class's name; inject sets
 * the task's service field to the CareServiceApi that the router returns for that interface.
 */
package nova.android.careservice.internal.contract;

import nova.android.careservice.external.api.CareServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaCareRetryTaskAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CareRetryTask.class.getName(), this);
    }

    @Override
    public void inject(Object t) {
        CareRetryTask bean = (CareRetryTask)t;
        bean.service = NRouter.getInstance().navigation(CareServiceApi.class);
    }
}
