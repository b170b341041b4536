/*
 * Registers this injector with NRouter under ProgramReporter's full class name. inject sets the
 * reporter's requestApi field to the VnnoxRequestApi service the router resolves.
 */
package nova.android.programtransferservice.internal.downloader;

import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaProgramReporterAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ProgramReporter.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        ProgramReporter o = (ProgramReporter) object;
        // Because of the direct assignment, requestApi cannot be private in ProgramReporter.
        o.requestApi=NRouter.getInstance().navigation(VnnoxRequestApi.class);
    }
}
