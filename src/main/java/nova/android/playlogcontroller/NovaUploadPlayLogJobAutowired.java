/*
 * Gives an UploadPlayLogJob its play-log service reference. map() registers this injector with
 * NRouter under UploadPlayLogJob's fully qualified class name, and inject() sets the job's
 * mPlayLogServiceApi from an NRouter navigation lookup.
 */
package nova.android.playlogcontroller;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.service.playlogservice.external.api.PlayLogServiceApi;

/**
 * 注意：生成的代码可能存在排版方面的问题，该问题的存在，并不影响AutoWired的正常使用。如果该问题影响您的使用，可以尝试修改对应的模板为您正在使用的版本
 * 这是一个自动生成的用来注入【UploadPlayLogJob】实例的代码，请注意：不要修改该类的任何代码
 */
public class NovaUploadPlayLogJobAutowired implements IAutoWiredSyringe {

    /**
     * 初始化自动注入器
     */
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(UploadPlayLogJob.class.getName(), this);
    }

    /**
     * 注入代码实现，会将关联的所有类对应的对象注入
     *
     * @param injectTarget 实体实例
     */
    @Override
    public void inject(Object injectTarget) {
        // Passing any other target type throws ClassCastException here, before the field is
        // written.
        UploadPlayLogJob realClass = (UploadPlayLogJob) injectTarget;

        realClass.mPlayLogServiceApi = NRouter.getInstance().navigation(PlayLogServiceApi.class);

    }
}
