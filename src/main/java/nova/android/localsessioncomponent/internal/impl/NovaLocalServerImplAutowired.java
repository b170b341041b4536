/*
 * Wires LocalServerImpl the same way. map registers this object with NRouter under that class's
 * name. inject casts the given object and sets its server, kernel-info and TCP client fields from
 * NRouter lookups, repeating each lookup on every call.
 */
package nova.android.localsessioncomponent.internal.impl;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.external.api.IServerApi;
import nova.android.netcomponent.external.api.ITcpClientApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaLocalServerImplAutowired implements IAutoWiredSyringe {

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(LocalServerImpl.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        LocalServerImpl instance = (LocalServerImpl) object;
        instance.serverApi = NRouter.getInstance().navigation(IServerApi.class);
        instance.sysInfo = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        instance.tcpClient = NRouter.getInstance().navigation(ITcpClientApi.class);
    }
}
