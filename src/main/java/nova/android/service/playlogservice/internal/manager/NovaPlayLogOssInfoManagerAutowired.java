/*
 * Wires dependencies into PlayLogOssInfoManager through NRouter. map registers this object under
 * that class's name. inject looks up the request API and the shared-preference store and assigns
 * them to the target.
 */
package nova.android.service.playlogservice.internal.manager;

import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaPlayLogOssInfoManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlayLogOssInfoManager.class.getName(),this);
    }

    /**
     * The cast to PlayLogOssInfoManager fails for any other target type. Both fields are written
     * directly, so they cannot be private.
     */
    @Override
    public void inject(Object target) {
                ((PlayLogOssInfoManager)target).vnnoxRequestApi = NRouter.getInstance().navigation(VnnoxRequestApi.class);
        ((PlayLogOssInfoManager)target).mSP = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
