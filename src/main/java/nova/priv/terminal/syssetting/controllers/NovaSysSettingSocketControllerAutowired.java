/*
 * Registers itself with NRouter for SysSettingSocketController; inject casts the target to that
 * controller and sets its tcpApi field to the ILocalBusinessApi implementation that NRouter
 * resolves.
 */
package nova.priv.terminal.syssetting.controllers;

import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaSysSettingSocketControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SysSettingSocketController.class.getName(), this);
    }

    @Override
    public void inject(Object targetService) {
        SysSettingSocketController socketController = ((SysSettingSocketController) targetService);
        socketController.tcpApi = NRouter.getInstance().navigation(ILocalBusinessApi.class);
    }
}
