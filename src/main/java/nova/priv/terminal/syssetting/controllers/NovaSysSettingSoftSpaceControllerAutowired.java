/*
 * Registers itself with NRouter for SysSettingSoftSpaceController; inject casts the target to that
 * controller and sets its mSoftSpace field to the ISoftSpace implementation that NRouter resolves.
 */
package nova.priv.terminal.syssetting.controllers;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;

public class NovaSysSettingSoftSpaceControllerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(SysSettingSoftSpaceController.class.getName(), this);
    }

    @Override
    public void inject(Object targetService) {
        SysSettingSoftSpaceController softSpaceController = ((SysSettingSoftSpaceController) targetService);
        softSpaceController.mSoftSpace = NRouter.getInstance().navigation(ISoftSpace.class);
    }
}
