/*
 * Lets the router fill a VolumeServiceImpl's sp and reporter fields. map registers this object
 * under VolumeServiceImpl's class name, and inject later casts the given object and sets each
 * field to the router's ISharedPreference and CloudReportApi.
 */
package nova.android.volumeservice.internal.impl;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaVolumeServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(VolumeServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object input) {
        VolumeServiceImpl source = (VolumeServiceImpl)input;
        source.sp = NRouter.getInstance().navigation(ISharedPreference.class);
   		source.reporter = NRouter.getInstance().navigation(CloudReportApi.class);    
	}
}
