/*
 * Fills RunningLogController's logApi, mSysLogApi and localBusinessApi fields with services looked
 * up through NRouter. map() registers this object under the controller's class name, and inject()
 * later receives a controller instance and assigns all three fields.
 */
package nova.android.runninglogcontroller;

import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.runninglogservice.external.api.ISystemLogApi;
import nova.android.runninglogservice.external.api.RunningLogApi;

public class NovaRunningLogControllerAutowired implements IAutoWiredSyringe
{

    @Override
    public void map()
    {
        NRouter.getInstance().registerAutoWiredProxy(RunningLogController.class.getName(), this);
    }

    @Override
    public void inject(Object target)
    {
        // A target that is not a RunningLogController throws ClassCastException here, before any
        // field is set.
        final RunningLogController autowired = (RunningLogController) target;
        autowired.logApi = NRouter.getInstance().navigation(RunningLogApi.class);
        autowired.mSysLogApi = NRouter.getInstance().navigation(ISystemLogApi.class);
        autowired.localBusinessApi = NRouter.getInstance().navigation(ILocalBusinessApi.class);
    }

}
