/*
 * Lets NRouter fill a VideoSourceManager's service dependencies. map registers this object as the
 * auto-wire proxy under that class's name. inject casts the given target and assigns seven fields,
 * each from NRouter's navigation lookup for one interface: shared preferences, sender manager,
 * file and video-source settings, cloud report, EDID space and soft space. Only fields are
 * written; nothing is constructed or checked here.
 */
package nova.android.videosourceservice.internal.contract;

import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.hwprocessorcomponent.external.api.IEdidSpace;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi;
import nova.android.syssettingcomponent.external.api.ISysSettingVideoSourceApi;

public class NovaVideoSourceManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        // The key is the fully qualified class name, so moving or renaming VideoSourceManager
        // changes the key.
        NRouter.getInstance().registerAutoWiredProxy(VideoSourceManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // A target of any other type makes this cast throw ClassCastException.
        VideoSourceManager mVideoSourceManager = (VideoSourceManager) target;

        mVideoSourceManager.mDb = NRouter.getInstance().navigation(ISharedPreference.class);
        mVideoSourceManager.mSenderManager = NRouter.getInstance().navigation(ISenderManager.class);
        mVideoSourceManager.mSysSettingFile = NRouter.getInstance().navigation(ISysSettingFileOperateApi.class);
        mVideoSourceManager.mReport = NRouter.getInstance().navigation(CloudReportApi.class);
        mVideoSourceManager.mIEdidSpace = NRouter.getInstance().navigation(IEdidSpace.class);
        mVideoSourceManager.mSysSettingVideoApi = NRouter.getInstance().navigation(ISysSettingVideoSourceApi.class);
        mVideoSourceManager.mSoftSpace = NRouter.getInstance().navigation(ISoftSpace.class);
    }
}
