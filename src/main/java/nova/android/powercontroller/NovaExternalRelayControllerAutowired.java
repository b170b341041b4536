/*
 * Gives an ExternalRelayController its external relay service. map() registers this injector with
 * NRouter keyed by ExternalRelayController's fully qualified class name, and inject() sets
 * externalRelayApi from an NRouter navigation lookup.
 */
package nova.android.powercontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.powerservice.external.api.ExternalRelayApi;

/**
 * 注意：生成的代码可能存在排版方面的问题，该问题的存在，并不影响AutoWired的正常使用。如果该问题影响您的使用，可以尝试修改对应的模板为您正在使用的版本
 * 这是一个自动生成的用来注入【ExternalRelayController】实例的代码，请注意：不要修改该类的任何代码
 */
public class NovaExternalRelayControllerAutowired implements IAutoWiredSyringe {

    /**
     * 初始化自动注入器
     */
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ExternalRelayController.class.getName(), this);
    }

    /**
     * 注入代码实现，会将关联的所有类对应的对象注入
     *
     * @param injectTarget 实体实例
     */
    @Override
    public void inject(Object injectTarget) {
        // Any target that is not an ExternalRelayController throws ClassCastException here, so the
        // field stays unset.
        ExternalRelayController realClass = (ExternalRelayController) injectTarget;

        realClass.externalRelayApi = NRouter.getInstance().navigation(ExternalRelayApi.class);


    }
}
