/*
 * Fills the service fields of a VersionLoController by looking up each interface through NRouter.
 * map registers this object under the controller's class name, so that inject can be called for
 * that class. inject casts its argument, so the argument must be a VersionLoController.
 */
package nova.android.versioncontrollers;

import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;
import nova.android.versioncomponent.external.api.IVersionApi;

/**
 * VersionLoController 的属性自动注入代理类
 */
public class NovaVersionLoControllerAutowired implements IAutoWiredSyringe {

    /**
     * 类的初始化映射函数
     */
    @Override
    public void map(){
        NRouter.getInstance().registerAutoWiredProxy(VersionLoController.class.getName(), this);
    }

    /**
     * 根对象属性注入
     * @param targetObject 根对象
     */
    @Override
    public void inject(Object targetObject){
        VersionLoController _VersionLoController = (VersionLoController)targetObject;
        // The fields are assigned directly, so they must stay visible to this package, and
        // renaming one of them breaks these lines.
        _VersionLoController.mSystemInfo = NRouter.getInstance().navigation(ISystemUserInfoApi.class);
        _VersionLoController.mSystemInfoKernel = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        _VersionLoController.mVersionApi = NRouter.getInstance().navigation(IVersionApi.class);
        _VersionLoController.mSender = NRouter.getInstance().navigation(ISenderManager.class);
    }
}
