package nova.android.rebootservice.internal.impl;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Sets the cloud reporter of a RebootApiImpl from the router; the cast fails for any other target
 * type.
 */
public class NovaRebootApiImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(RebootApiImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        RebootApiImpl injectTarget = (RebootApiImpl) target;
        injectTarget.reporter = NRouter.getInstance().navigation(CloudReportApi.class);
    }
}
