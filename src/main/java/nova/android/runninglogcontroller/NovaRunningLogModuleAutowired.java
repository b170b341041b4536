/*
 * Registers itself under RunningLogModule's class name in map(), then in inject() sets the
 * module's logApi to the RunningLogApi service that NRouter resolves; a target of any other type
 * fails the cast.
 */
package nova.android.runninglogcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.runninglogservice.external.api.RunningLogApi;

public class NovaRunningLogModuleAutowired implements IAutoWiredSyringe
{

    @Override
    public void map()
    {
        NRouter.getInstance().registerAutoWiredProxy(RunningLogModule.class.getName(), this);
    }

    @Override
    public void inject(Object target)
    {
        final RunningLogModule autowired = (RunningLogModule) target;
        autowired.logApi = NRouter.getInstance().navigation(RunningLogApi.class);
    }

}
