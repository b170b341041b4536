/*
 * Fills the four relay service fields of a FunctionRelayController. map() registers this injector
 * with NRouter, keyed by FunctionRelayController's fully qualified class name. inject() casts the
 * target and sets its function, native, external and general relay APIs, each from its own NRouter
 * navigation lookup.
 */
package nova.android.powercontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.powerservice.external.api.ExternalRelayApi;
import nova.android.powerservice.external.api.FunctionRelayApi;
import nova.android.powerservice.external.api.NativeRelayApi;
import nova.android.powerservice.external.api.RelayApi;

/**
 * 注意：生成的代码可能存在排版方面的问题，该问题的存在，并不影响AutoWired的正常使用。如果该问题影响您的使用，可以尝试修改对应的模板为您正在使用的版本
 * 这是一个自动生成的用来注入【FunctionRelayController】实例的代码，请注意：不要修改该类的任何代码
 */
public class NovaFunctionRelayControllerAutowired implements IAutoWiredSyringe {

    /**
     * 初始化自动注入器
     */
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(FunctionRelayController.class.getName(), this);
    }

    /**
     * 注入代码实现，会将关联的所有类对应的对象注入
     *
     * @param injectTarget 实体实例
     */
    @Override
    public void inject(Object injectTarget) {
        // A wrong target type throws ClassCastException here, before any of the four fields is
        // set.
        FunctionRelayController realClass = (FunctionRelayController) injectTarget;

        // Each assignment stands on its own lookup, and no field here reads another, so their
        // order carries no dependency.
        realClass.functionRelayApi = NRouter.getInstance().navigation(FunctionRelayApi.class);
        realClass.nativeRelayApi = NRouter.getInstance().navigation(NativeRelayApi.class);
        realClass.externalRelayApi = NRouter.getInstance().navigation(ExternalRelayApi.class);
        realClass.relayApi = NRouter.getInstance().navigation(RelayApi.class);


    }
}
