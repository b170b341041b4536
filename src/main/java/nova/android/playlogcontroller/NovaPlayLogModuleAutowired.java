/*
 * Supplies a PlayLogModule with its play-log service and Vnnox service references. map() registers
 * this injector with NRouter, keyed by PlayLogModule's fully qualified class name, and inject()
 * sets both fields from NRouter navigation lookups.
 */
package nova.android.playlogcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.service.playlogservice.external.api.PlayLogServiceApi;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;

/**
 * 注意：生成的代码可能存在排版方面的问题，该问题的存在，并不影响AutoWired的正常使用。如果该问题影响您的使用，可以尝试修改对应的模板为您正在使用的版本
 * 这是一个自动生成的用来注入【PlayLogModule】实例的代码，请注意：不要修改该类的任何代码
 */
public class NovaPlayLogModuleAutowired implements IAutoWiredSyringe {

    /**
     * 初始化自动注入器
     */
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlayLogModule.class.getName(), this);
    }

    /**
     * 注入代码实现，会将关联的所有类对应的对象注入
     *
     * @param injectTarget 实体实例
     */
    @Override
    public void inject(Object injectTarget) {
        // A target that is not a PlayLogModule fails here with ClassCastException, so neither
        // field is written.
        PlayLogModule realClass = (PlayLogModule) injectTarget;

        realClass.mPlayLogServiceApi = NRouter.getInstance().navigation(PlayLogServiceApi.class);
        realClass.mVnnoxServiceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
    }
}
