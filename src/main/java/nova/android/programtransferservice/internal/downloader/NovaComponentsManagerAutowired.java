/*
 * Registers this injector with NRouter under ComponentsManager's full class name. inject fills sp
 * with the ISharedPreference service and requestApi with the VnnoxRequestApi service, both
 * resolved through the router.
 */
package nova.android.programtransferservice.internal.downloader;

import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaComponentsManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ComponentsManager.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // Fails with ClassCastException for any other type.
        ComponentsManager o = (ComponentsManager) object;
        o.sp=NRouter.getInstance().navigation(ISharedPreference.class);
        o.requestApi=NRouter.getInstance().navigation(VnnoxRequestApi.class);
    }
}
