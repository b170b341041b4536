/*
 * Supplies a GlobalSpotsReportManager with its VnnoxRequestApi: map registers this proxy with
 * NRouter under the manager's class name, and inject casts the target and sets its request field
 * from the router's lookup by interface.
 */
package nova.android.playlistservice.internal.contract;

import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaGlobalSpotsReportManagerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(GlobalSpotsReportManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        GlobalSpotsReportManager obj = (GlobalSpotsReportManager) target;

        obj.vnnoxRequestApi = NRouter.getInstance().navigation(VnnoxRequestApi.class);

    }
}
