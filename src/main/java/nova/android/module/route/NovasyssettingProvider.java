package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.priv.terminal.syssetting.ScreenMessageRequest;
import nova.priv.terminal.syssetting.SysSettingHandler;
import nova.priv.terminal.syssetting.SysSettingMessageRequest;

public class NovasyssettingProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        // The keys name interfaces in the messengerbusinesscomponent package, while the classes
        // come from nova.priv.terminal.syssetting. A key follows the interface's package, not the
        // implementation's.
        NRouter.getInstance().addRoute("nova.android.messengerbusinesscomponent.external.api.ISysSettingHandler", SysSettingHandler.class);
        NRouter.getInstance().addRoute("nova.android.messengerbusinesscomponent.external.api.ISysSettingMessageRequest", SysSettingMessageRequest.class);
        NRouter.getInstance().addRoute("nova.android.messengerbusinesscomponent.external.api.IScreenMessageRequest", ScreenMessageRequest.class);
    }

    @Override
    public String getName() {
        return "NovasyssettingProvider";
    }
}
