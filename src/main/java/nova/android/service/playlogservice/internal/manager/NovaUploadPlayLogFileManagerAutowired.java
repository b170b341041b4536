/*
 * Wires the system kernel info API into UploadPlayLogFileManager through NRouter. map registers
 * this object under that class's name. inject assigns the looked-up service to the target's field.
 */
package nova.android.service.playlogservice.internal.manager;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

public class NovaUploadPlayLogFileManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(UploadPlayLogFileManager.class.getName(),this);
    }

    /**
     * The target must be an UploadPlayLogFileManager. Its field takes whatever NRouter returns for
     * ISystemKernelInfoApi.
     */
    @Override
    public void inject(Object target) {
                ((UploadPlayLogFileManager)target).mISystemKernelInfoApi = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }
}
