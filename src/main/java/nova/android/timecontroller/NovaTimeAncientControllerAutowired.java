/*
 * Registers itself with NRouter under TimeAncientController's class name; inject then sets the
 * given controller's request API field to the implementation NRouter resolves, and throws
 * ClassCastException for any other type.
 */
package nova.android.timecontroller;

import nova.android.cloudcomponent.external.api.VnnoxRequestApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaTimeAncientControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(TimeAncientController.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        TimeAncientController t = (TimeAncientController) obj;
        // 通过getInstance实例子，获取对应的api接口实现类对外服务业务
        t.vnnoxRequestApi = NRouter.getInstance().navigation(VnnoxRequestApi.class);
    }
}
