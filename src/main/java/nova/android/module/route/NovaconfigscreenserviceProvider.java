/*
 * Gives the shared NRouter four routes for the config screen service. IAuthorization maps straight
 * to the internal AuthorizationImpl, while the other three interfaces map to classes from the
 * apiproxy package. getName returns a fixed label.
 */
package nova.android.module.route;

import nova.android.configscreenservice.internal.impl.AuthorizationImpl;
import nova.android.module.apiproxy.ConfigScreenServiceImplProxy;
import nova.android.module.apiproxy.ReceiveCardConfigImplProxy;
import nova.android.module.apiproxy.ScannerUpdateImplProxy;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;

public class NovaconfigscreenserviceProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        // The string key must match the interface's fully qualified name exactly; a typo or a
        // rename leaves a key the compiler cannot flag.
        NRouter.getInstance().addRoute("nova.android.configscreenservice.external.api.IAuthorization", AuthorizationImpl.class);
        NRouter.getInstance().addRoute("nova.android.configscreenservice.external.api.IConfigScreen", ConfigScreenServiceImplProxy.class);
        NRouter.getInstance().addRoute("nova.android.configscreenservice.external.api.IReceiveCardConfig", ReceiveCardConfigImplProxy.class);
        NRouter.getInstance().addRoute("nova.android.configscreenservice.external.api.IScannerUpdate", ScannerUpdateImplProxy.class);

    }

    @Override
    public String getName() {
        return ("NovaconfigscreenserviceProvider");
    }
}
