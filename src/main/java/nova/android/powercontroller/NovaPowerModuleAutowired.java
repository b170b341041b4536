/*
 * Gives a PowerModule its function relay, general relay and multifunction card services. map()
 * registers this injector with NRouter under PowerModule's fully qualified class name, and
 * inject() sets the three fields from NRouter navigation lookups.
 */
package nova.android.powercontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.multifunctioncardservice.external.api.MultiFunctionCardApi;
import nova.android.powerservice.external.api.FunctionRelayApi;
import nova.android.powerservice.external.api.RelayApi;

/**
 * 注意：生成的代码可能存在排版方面的问题，该问题的存在，并不影响AutoWired的正常使用。如果该问题影响您的使用，可以尝试修改对应的模板为您正在使用的版本
 * 这是一个自动生成的用来注入【PowerModule】实例的代码，请注意：不要修改该类的任何代码
 */
public class NovaPowerModuleAutowired implements IAutoWiredSyringe {

    /**
     * 初始化自动注入器
     */
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PowerModule.class.getName(), this);
    }

    /**
     * 注入代码实现，会将关联的所有类对应的对象注入
     *
     * @param injectTarget 实体实例
     */
    @Override
    public void inject(Object injectTarget) {
        // The cast throws ClassCastException for any target that is not a PowerModule.
        PowerModule realClass = (PowerModule) injectTarget;

        realClass.functionRelayApi = NRouter.getInstance().navigation(FunctionRelayApi.class);
        // The field named configApi receives the MultiFunctionCardApi service, so its type comes
        // from that interface rather than from its name.
        realClass.configApi = NRouter.getInstance().navigation(MultiFunctionCardApi.class);
        realClass.relayApi = NRouter.getInstance().navigation(RelayApi.class);


    }
}
