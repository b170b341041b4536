/*
 * Hands the shared NRouter four program transfer routes and reports a fixed provider name.
 * ProgramDownloadServiceImpl appears twice, once for the download API and once under the
 * nova.android.moduleapi.IProvider key.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.programtransferservice.internal.impl.CleanerImpl;
import nova.android.programtransferservice.internal.impl.ProgramDownloadServiceImpl;
import nova.android.programtransferservice.internal.impl.ProgramTransferImpl;

public class NovaprogramtransferserviceProvider implements IProviderSyringe {

    @Override
    public void addRoute() {
        //ICleanerApi
        NRouter.getInstance().addRoute("nova.android.programtransferservice.external.api.ICleanerApi", CleanerImpl.class);
        //IProgramTransferApi
        NRouter.getInstance().addRoute("nova.android.programtransferservice.external.api.IProgramTransferApi", ProgramTransferImpl.class);
        NRouter.getInstance().addRoute("nova.android.programtransferservice.external.api.IProgramDownloadApi", ProgramDownloadServiceImpl.class);
        // This key names the module API's own IProvider interface rather than one from
        // programtransferservice, so the same class is paired with a second, generic key.
        NRouter.getInstance().addRoute("nova.android.moduleapi.IProvider", ProgramDownloadServiceImpl.class);


    }

    @Override
    public String getName() {
        return ("NovaprogramtransferserviceProvider");
    }
}
