package nova.android.websockettestservice.internal;

import nova.android.cloudcomponent.external.api.CloudLauncherApi;
import nova.android.cloudcomponent.external.api.WebSocketRequestApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;
import nova.android.versioncomponent.external.api.IVersionApi;

public class NovaWebSocketTesterAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        // Registered under WebSocketTester's class name.
        NRouter.getInstance().registerAutoWiredProxy(WebSocketTester.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The target must be a WebSocketTester; any other type throws ClassCastException.
        WebSocketTester tester = (WebSocketTester) target;
        // Each API is looked up once, at injection time, not on each use.
        tester.clientApi = NRouter.getInstance().navigation(CloudLauncherApi.class);
        tester.wsRequestApi = NRouter.getInstance().navigation(WebSocketRequestApi.class);
        tester.systemInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        tester.versionApi = NRouter.getInstance().navigation(IVersionApi.class);
        tester.systemUserInfoApi = NRouter.getInstance().navigation(ISystemUserInfoApi.class);
    }
}
