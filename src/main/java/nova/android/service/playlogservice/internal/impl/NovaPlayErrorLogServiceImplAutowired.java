/*
 * Wires dependencies into PlayErrorLogServiceImpl through NRouter. map registers this object under
 * that class's name. inject fills the target's business, report-config and socket-client API
 * fields with the services NRouter looks up.
 */
package nova.android.service.playlogservice.internal.impl;

import nova.android.cloudcomponent.external.api.ReportConfigApi;
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.localsessioncomponent.external.api.ILocalSocketClientApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaPlayErrorLogServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlayErrorLogServiceImpl.class.getName(),this);
    }

    /**
     * Casts the target on every assignment, so passing another type fails at the first line. Each
     * field takes whatever navigation returns for its interface.
     */
    @Override
    public void inject(Object target) {
                ((PlayErrorLogServiceImpl)target).iLocalBusinessApi = NRouter.getInstance().navigation(ILocalBusinessApi.class);
        ((PlayErrorLogServiceImpl)target).reportConfigApi = NRouter.getInstance().navigation(ReportConfigApi.class);
        ((PlayErrorLogServiceImpl)target).localSocketClientApi = NRouter.getInstance().navigation(ILocalSocketClientApi.class);
    }
}
