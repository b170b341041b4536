/*
 * Fills the dependency fields of CloudConfigServiceImpl from the router. map registers this object
 * with NRouter under the implementation's class name, and inject, given an instance, looks up each
 * interface through navigation and writes the result into the matching field.
 */
package nova.android.cloudconfiginfoservice.internal.impl;

import nova.android.cloudcomponent.external.api.ICareRequestApi;
import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.rotationcomponent.external.api.IRotationApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;
import nova.android.versioncomponent.external.api.IVersionApi;

public class NovaCloudConfigServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CloudConfigServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        // The cast throws ClassCastException if anything other than a CloudConfigServiceImpl is
        // passed.
        CloudConfigServiceImpl api = (CloudConfigServiceImpl) obj;
        // The fields are written directly, so they cannot be private in CloudConfigServiceImpl;
        // each call to inject overwrites all eight of them.
        api.mSoftSpace = (NRouter.getInstance().navigation(ISoftSpace.class));
        api.mVersion = (NRouter.getInstance().navigation(IVersionApi.class));
        api.mSystemInfo = (NRouter.getInstance().navigation(ISystemUserInfoApi.class));
        api.mSystemKernelInfo = (NRouter.getInstance().navigation(ISystemKernelInfoApi.class));
        api.mCareReport = (NRouter.getInstance().navigation(ICareRequestApi.class));
        api.mVnnoxReport = (NRouter.getInstance().navigation(VnnoxRequestApi.class));
        api.mDb = (NRouter.getInstance().navigation(ISharedPreference.class));
        api.rotationApi = (NRouter.getInstance().navigation(IRotationApi.class));
    }
}
