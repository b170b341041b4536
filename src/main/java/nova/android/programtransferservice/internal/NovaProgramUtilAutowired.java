/*
 * Registers this injector with NRouter under ProgramUtil's full class name. inject gives a
 * ProgramUtil its download, local business and disk services by looking up IDownloadService,
 * ILocalBusinessApi and DiskApi through the router in turn.
 */
package nova.android.programtransferservice.internal;

import nova.android.diskcomponent.external.api.DiskApi;
import nova.android.downloadcomponent.external.api.IDownloadService;
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaProgramUtilAutowired implements IAutoWiredSyringe  {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ProgramUtil.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // A wrong object type fails this cast and leaves all three fields untouched.
        ProgramUtil o = (ProgramUtil) object;
        o.downloadService=NRouter.getInstance().navigation(IDownloadService.class);
        o.localBusinessApi=NRouter.getInstance().navigation(ILocalBusinessApi.class);
        o.mDiskApi = NRouter.getInstance().navigation(DiskApi.class);
    }
}
