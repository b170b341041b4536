/*
 * Registers itself with NRouter under UdpHandler's class name, so the router can hand it a
 * UdpHandler to wire. inject then fills five service fields on that object, each looked up by its
 * API interface through NRouter's navigation. map must run before the router can reach inject.
 * Because the fields are assigned directly from this class, UdpHandler must keep them visible to
 * this package.
 */
package nova.android.localsessioncomponent.internal;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.external.api.IServerApi;
import nova.android.rotationcomponent.external.api.IRotationApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;

public class NovaUdpHandlerAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(UdpHandler.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // Any object other than a UdpHandler fails this cast with a ClassCastException.
        UdpHandler instance = (UdpHandler) object;
        instance.systemInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        instance.serverApi = NRouter.getInstance().navigation(IServerApi.class);
        instance.rotationApi = NRouter.getInstance().navigation(IRotationApi.class);
        instance.userInfoApi = NRouter.getInstance().navigation(ISystemUserInfoApi.class);
        instance.softSpaceApi = NRouter.getInstance().navigation(ISoftSpace.class);
    }
}
