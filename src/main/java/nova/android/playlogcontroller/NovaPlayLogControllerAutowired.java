/*
 * Fills a PlayLogController's service fields from NRouter. map() registers this injector with
 * NRouter under PlayLogController's fully qualified class name. inject() later receives the
 * controller instance and sets its three service references, each from an NRouter navigation
 * lookup on that service's interface type.
 */
package nova.android.playlogcontroller;

import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.service.playlogservice.external.api.PlayLogServiceApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

/**
 * 注意：生成的代码可能存在排版方面的问题，该问题的存在，并不影响AutoWired的正常使用。如果该问题影响您的使用，可以尝试修改对应的模板为您正在使用的版本
 * 这是一个自动生成的用来注入【PlayLogController】实例的代码，请注意：不要修改该类的任何代码
 */
public class NovaPlayLogControllerAutowired implements IAutoWiredSyringe {

    /**
     * 初始化自动注入器
     */
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlayLogController.class.getName(), this);
    }

    /**
     * 注入代码实现，会将关联的所有类对应的对象注入
     *
     * @param injectTarget 实体实例
     */
    @Override
    public void inject(Object injectTarget) {
        // The cast throws ClassCastException if anything other than a PlayLogController is passed
        // in, and it does so before any field is set.
        PlayLogController realClass = (PlayLogController) injectTarget;

        realClass.mPlayLogServiceApi = NRouter.getInstance().navigation(PlayLogServiceApi.class);
        realClass.mSystemKernelInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        realClass.localBusinessApi = NRouter.getInstance().navigation(ILocalBusinessApi.class);
    }
}
