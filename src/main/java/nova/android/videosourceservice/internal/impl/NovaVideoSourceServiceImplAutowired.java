/*
 * Lets NRouter fill a VideoSourceServiceImpl's dependencies. map registers this object as its
 * auto-wire proxy by class name, and inject casts the target and sets six fields from NRouter
 * navigation lookups, one per interface.
 */
package nova.android.videosourceservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.hwprocessorcomponent.external.api.IEdidSpace;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi;
import nova.android.syssettingcomponent.external.api.ISysSettingVideoSourceApi;

public class NovaVideoSourceServiceImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        // Registered under the fully qualified class name, so the key follows any rename or move
        // of VideoSourceServiceImpl.
        NRouter.getInstance().registerAutoWiredProxy(VideoSourceServiceImpl.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The cast throws ClassCastException for any other target type, and the fields are
        // assigned directly, so they cannot be private.
        VideoSourceServiceImpl mVideoSourceServiceImpl = (VideoSourceServiceImpl) target;

        mVideoSourceServiceImpl.mSoftSpace = NRouter.getInstance().navigation(ISoftSpace.class);
        mVideoSourceServiceImpl.mSenderManager = NRouter.getInstance().navigation(ISenderManager.class);
        mVideoSourceServiceImpl.mSysSettingFile = NRouter.getInstance().navigation(ISysSettingFileOperateApi.class);
        mVideoSourceServiceImpl.mIEdidSpace = NRouter.getInstance().navigation(IEdidSpace.class);
        mVideoSourceServiceImpl.mSysSettingVideoApi = NRouter.getInstance().navigation(ISysSettingVideoSourceApi.class);
        // The shared-preference service goes into the field named sp.
        mVideoSourceServiceImpl.sp = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
