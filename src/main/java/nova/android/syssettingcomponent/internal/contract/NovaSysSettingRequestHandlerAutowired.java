/*
 * Dependency-injection helper for SysSettingRequestHandler. map() registers this object with
 * NRouter under the handler's class name. inject() then fills the handler's dependencies with
 * implementations that NRouter looks up by interface. The router can only find this helper after
 * map() has run.
 */
package nova.android.syssettingcomponent.internal.contract;

import nova.android.messengerbusinesscomponent.external.api.IScreenMessageRequest;
import nova.android.messengerbusinesscomponent.external.api.ISysSettingMessageRequest;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaSysSettingRequestHandlerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SysSettingRequestHandler.class.getName(), this);
    }

    @Override
    public void inject(Object outerObject) {
        SysSettingRequestHandler targetObj = (SysSettingRequestHandler) outerObject;
        // Both services go into static fields of SysSettingRequestHandler, so every instance
        // shares them and each inject call replaces them.
        SysSettingRequestHandler.sysSettingMessageRequest = NRouter.getInstance().navigation(ISysSettingMessageRequest.class);
        SysSettingRequestHandler.screenMessageRequest = NRouter.getInstance().navigation(IScreenMessageRequest.class);
    }
}
