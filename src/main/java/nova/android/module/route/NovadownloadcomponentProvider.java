package nova.android.module.route;

import nova.android.downloadcomponent.internal.impl.DownloadServiceImpl;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

/**
 * Registers the download service under its full interface name.
 */
public class NovadownloadcomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.downloadcomponent.external.api.IDownloadService", DownloadServiceImpl.class);
    }

    @Override
    public String getName() {
        return "NovadownloadcomponentProvider";
    }
}
