/*
 * Registers two string keys with the NRouter singleton through addRoute, mapping the kernel-info
 * API name to SystemKernelInfoImpl and the user-info API name to SystemUserInfoImpl; getName
 * returns the provider's fixed label.
 */
package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.internal.impl.SystemKernelInfoImpl;
import nova.android.systeminfocomponent.internal.impl.SystemUserInfoImpl;

public class NovasysteminfocomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        // The key is a string literal, not a Class reference, so renaming the interface will not
        // update it.
        NRouter.getInstance().addRoute("nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi", SystemKernelInfoImpl.class);
        NRouter.getInstance().addRoute("nova.android.systeminfocomponent.external.api.ISystemUserInfoApi", SystemUserInfoImpl.class);
    }

    @Override
    public String getName() {
        return "NovasysteminfocomponentProvider";
    }
}
