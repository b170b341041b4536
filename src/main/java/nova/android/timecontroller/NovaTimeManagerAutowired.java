/*
 * Registers itself with NRouter under TimeManager's class name; inject resolves the time service
 * and the ILoraServiceApi implementation through NRouter.
 */
package nova.android.timecontroller;

import nova.android.loraservice.external.api.ILoraServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.timeservice.external.api.TimeServiceApi;

public class NovaTimeManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(TimeManager.class.getName(), this);
    }

    @Override
    public void inject(Object obj) {
        TimeManager t = (TimeManager) obj;
        // 通过getInstance实例子，获取对应的api接口实现类对外服务业务
        TimeManager.api = NRouter.getInstance().navigation(TimeServiceApi.class);
        // Both targets are static fields, so each inject call replaces them for every TimeManager.
        TimeManager.loraService = NRouter.getInstance().navigation(ILoraServiceApi.class);
    }
}
