/*
 * Lets the router fill a VolumeManager's sp and reporter fields. map registers this object under
 * VolumeManager's class name, and inject later casts the given object and looks up each field's
 * value by interface.
 */
package nova.android.volumeservice.internal.contract;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaVolumeManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(VolumeManager.class.getName(), this);
    }

    @Override
    public void inject(Object input) {
        VolumeManager source = (VolumeManager)input;
        // The cast above throws ClassCastException if inject is handed anything other than a
        // VolumeManager.
        source.sp = NRouter.getInstance().navigation(ISharedPreference.class);
   		source.reporter = NRouter.getInstance().navigation(CloudReportApi.class);    
	}
}
