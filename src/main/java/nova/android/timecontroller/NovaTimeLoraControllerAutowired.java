/*
 * Registers itself with NRouter under TimeLoraController's class name; inject casts the given
 * object to that controller, so other types throw, and sets its mLoraService field to the
 * ILoraServiceApi implementation NRouter resolves.
 */
package nova.android.timecontroller;

import nova.android.loraservice.external.api.ILoraServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaTimeLoraControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(TimeLoraController.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        TimeLoraController t = (TimeLoraController) obj;
        // 通过getInstance实例子，获取对应的api接口实现类对外服务业务
        t.mLoraService = NRouter.getInstance().navigation(ILoraServiceApi.class);
    }
}
