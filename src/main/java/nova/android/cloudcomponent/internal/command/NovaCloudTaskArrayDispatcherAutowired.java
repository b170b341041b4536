/*
 * Sets the reporter field of CloudTaskArrayDispatcher: map registers this object with NRouter
 * under that class's name, and inject fills the field with the ReportApi from NRouter.
 */
package nova.android.cloudcomponent.internal.command;

import nova.android.cloudcomponent.internal.inner.ReportApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaCloudTaskArrayDispatcherAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(CloudTaskArrayDispatcher.class.getName(), this);
    }

    /**
     * The argument must be a CloudTaskArrayDispatcher, or the cast throws ClassCastException.
     */
    @Override
    public void inject(Object object) {
        ((CloudTaskArrayDispatcher) object).reporter = NRouter.getInstance().navigation(ReportApi.class);
    }
}
