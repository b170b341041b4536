package nova.android.runninglogservice.internal.contract;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.runninglogservice.external.api.RunningLogApi;

/**
 * Sets the running-log API of a ZipJob from the router; the cast fails for any other target type.
 */
public class NovaZipJobAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ZipJob.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        ZipJob target = (ZipJob) obj;
        target.logApi = NRouter.getInstance().navigation(RunningLogApi.class);
    }
}
