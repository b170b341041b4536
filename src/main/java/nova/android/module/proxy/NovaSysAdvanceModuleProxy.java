/*
 * Puts app management, service management and OTG mode behind ten local session commands. init
 * builds the module and three controllers, fetches the local handler from NRouter, registers one
 * private receiver class per command, then calls onCreate. Every receiver calls one controller
 * method synchronously, decoding the payload first when that method takes an argument
 * (PackageInfo, ServiceInfo or ValueBean<Double>). It then replies on the request context with the
 * status code and result unless the controller returned null. The four receivers whose controller
 * method takes no argument do not read the payload.
 */
package nova.android.module.proxy;

import com.google.gson.reflect.TypeToken;

import nova.android.advanceservice.external.bean.ServiceInfo;
import nova.android.commonlibrary.bean.ValueBean;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.sysadvancecontroller.AppMangeLoController;
import nova.android.sysadvancecontroller.OTGLoController;
import nova.android.sysadvancecontroller.ServiceManageLoController;
import nova.android.sysadvancecontroller.SysAdvanceModule;
import nova.android.sysadvancecontroller.bean.PackageInfo;
import nova.android.toolscomponent.JsonUtil;

public class NovaSysAdvanceModuleProxy implements IModuleSyringe {
        
        /**
         * The inner receiver classes read these fields every time they fire. init assigns all of
         * them before registering the first receiver.
         */
        public AppMangeLoController mAppMangeLoController;
        public ILocalControlHandler mILocalControlHandler;
        private SysAdvanceModule mModule;
        public OTGLoController mOTGLoController;
        public ServiceManageLoController mServiceManageLoController;

/**
 * Lists all apps without reading the payload.
 */
private final class AllAppsReceiver implements LocalControlReceiver {
    private AllAppsReceiver() {
    }

    @Override
    public void onReceive(RequestContext requestContext, String data) {
        ResponseResult auto_res = mAppMangeLoController.getAllApps();
        // A null result means no reply is sent; the same guard ends every receiver in this class.
        if(auto_res != null)
        mILocalControlHandler .response(requestContext, auto_res.statusCode, auto_res.result);
    }
}
/**
 * Lists running apps without reading the payload.
 */
private final class RunningAppsReceiver implements LocalControlReceiver {
    private RunningAppsReceiver() {
    }

    @Override
    public void onReceive(RequestContext requestContext, String data) {
        ResponseResult auto_res = mAppMangeLoController.getRunningApps();
        if(auto_res != null)
        mILocalControlHandler .response(requestContext, auto_res.statusCode, auto_res.result);
    }
}
/**
 * Uninstall, start and stop all decode the payload into a PackageInfo before calling the app
 * controller.
 */
private final class UninstallAppReceiver implements LocalControlReceiver {
    private UninstallAppReceiver() {
    }

    @Override
    public void onReceive(RequestContext requestContext, String data) {
        ResponseResult auto_res = mAppMangeLoController.uninstallApp(
            JsonUtil.fromJson(data, PackageInfo.class));
        if(auto_res != null)
        mILocalControlHandler .response(requestContext, auto_res.statusCode, auto_res.result);
    }
}
private final class StartAppReceiver implements LocalControlReceiver {
    private StartAppReceiver() {
    }

    @Override
    public void onReceive(RequestContext requestContext, String data) {
        ResponseResult auto_res = mAppMangeLoController.startApp(
            JsonUtil.fromJson(data, PackageInfo.class));
        if(auto_res != null)
        mILocalControlHandler .response(requestContext, auto_res.statusCode, auto_res.result);
    }
}
private final class StopAppReceiver implements LocalControlReceiver {
    private StopAppReceiver() {
    }

    @Override
    public void onReceive(RequestContext requestContext, String data) {
        ResponseResult auto_res = mAppMangeLoController.stopApp(
            JsonUtil.fromJson(data, PackageInfo.class));
        if(auto_res != null)
        mILocalControlHandler .response(requestContext, auto_res.statusCode, auto_res.result);
    }
}
/**
 * Lists services without reading the payload.
 */
private final class ServicesReceiver implements LocalControlReceiver {
    private ServicesReceiver() {
    }

    @Override
    public void onReceive(RequestContext requestContext, String data) {
        ResponseResult auto_res = mServiceManageLoController.getServices();
        if(auto_res != null)
        mILocalControlHandler .response(requestContext, auto_res.statusCode, auto_res.result);
    }
}
/**
 * Start and stop service both decode the payload into a ServiceInfo before calling the service
 * controller.
 */
private final class StartServiceReceiver implements LocalControlReceiver {
    private StartServiceReceiver() {
    }

    @Override
    public void onReceive(RequestContext requestContext, String data) {
        ResponseResult auto_res = mServiceManageLoController.startService(
            JsonUtil.fromJson(data, ServiceInfo.class));
        if(auto_res != null)
        mILocalControlHandler .response(requestContext, auto_res.statusCode, auto_res.result);
    }
}
private final class StopServiceReceiver implements LocalControlReceiver {
    private StopServiceReceiver() {
    }

    @Override
    public void onReceive(RequestContext requestContext, String data) {
        ResponseResult auto_res = mServiceManageLoController.stopService(
            JsonUtil.fromJson(data, ServiceInfo.class));
        if(auto_res != null)
        mILocalControlHandler .response(requestContext, auto_res.statusCode, auto_res.result);
    }
}
/**
 * The anonymous TypeToken subclass keeps the Double type argument, which a plain class literal
 * would lose to erasure, so JsonUtil gets the full ValueBean<Double> type.
 */
private final class SetOTGModeReceiver implements LocalControlReceiver {
    private SetOTGModeReceiver() {
    }

    @Override
    public void onReceive(RequestContext requestContext, String data) {
        ResponseResult auto_res = mOTGLoController.setOTGMode(
            JsonUtil.fromJson(data, new TypeToken<ValueBean<Double>>(){}.getType()));
        if(auto_res != null)
        mILocalControlHandler .response(requestContext, auto_res.statusCode, auto_res.result);
    }
}
/**
 * Reads the current OTG mode without reading the payload.
 */
private final class GetOTGModeReceiver implements LocalControlReceiver {
    private GetOTGModeReceiver() {
    }

    @Override
    public void onReceive(RequestContext requestContext, String data) {
        ResponseResult auto_res = mOTGLoController.getOTGMode();
        if(auto_res != null)
        mILocalControlHandler .response(requestContext, auto_res.statusCode, auto_res.result);
    }
}

    @Override
    public void init() {
        // onCreate runs only after all ten receivers are registered, and the handler is fetched
        // before the first inject.
        mModule = new SysAdvanceModule();
        mAppMangeLoController = new AppMangeLoController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mServiceManageLoController = new ServiceManageLoController();
        mOTGLoController = new OTGLoController();
        LocalControlReceiver auto_receiver0 = new AllAppsReceiver();
        // Commands are matched on the full tuple. AllApps here and Services below share both bytes
        // and differ only in the short, 4 versus 99.
        mILocalControlHandler.inject(auto_receiver0 ,new RequestCommand((byte)1, (byte)5,(short)4,""));

        LocalControlReceiver auto_receiver1 = new RunningAppsReceiver();
        // RunningApps and GetOTGMode share bytes 6 and 5 and differ only in the short, 4 versus
        // 22.
        mILocalControlHandler.inject(auto_receiver1 ,new RequestCommand((byte)6, (byte)5,(short)4,""));

        LocalControlReceiver auto_receiver2 = new UninstallAppReceiver();
        // Uninstall, start and stop app share the second byte 4 and the short 4, and are told
        // apart by the first byte: 4, 9 and 5.
        mILocalControlHandler.inject(auto_receiver2 ,new RequestCommand((byte)4, (byte)4,(short)4,""));

        LocalControlReceiver auto_receiver3 = new StartAppReceiver();
        mILocalControlHandler.inject(auto_receiver3 ,new RequestCommand((byte)9, (byte)4,(short)4,""));

        LocalControlReceiver auto_receiver4 = new StopAppReceiver();
        mILocalControlHandler.inject(auto_receiver4 ,new RequestCommand((byte)5, (byte)4,(short)4,""));

        LocalControlReceiver auto_receiver5 = new ServicesReceiver();
        mILocalControlHandler.inject(auto_receiver5 ,new RequestCommand((byte)1, (byte)5,(short)99,""));

        LocalControlReceiver auto_receiver6 = new StartServiceReceiver();
        // Start and stop service share byte 4 and short 99 and differ in the first byte, 2 versus
        // 3.
        mILocalControlHandler.inject(auto_receiver6 ,new RequestCommand((byte)2, (byte)4,(short)99,""));

        LocalControlReceiver auto_receiver7 = new StopServiceReceiver();
        mILocalControlHandler.inject(auto_receiver7 ,new RequestCommand((byte)3, (byte)4,(short)99,""));

        LocalControlReceiver auto_receiver8 = new SetOTGModeReceiver();
        // SetOTGMode and GetOTGMode share first byte 6 and short 22 and differ only in the second
        // byte, 4 versus 5.
        mILocalControlHandler.inject(auto_receiver8 ,new RequestCommand((byte)6, (byte)4,(short)22,""));

        LocalControlReceiver auto_receiver9 = new GetOTGModeReceiver();
        mILocalControlHandler.inject(auto_receiver9 ,new RequestCommand((byte)6, (byte)5,(short)22,""));

        //模块初始化
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Clears only the module reference. The three controllers and the handler are kept until
        // the next init replaces them.
        mModule = null;
    }

    @Override
    public String getName() {
        return "SysAdvanceModule";
    }

    @Override
    public int getPriority() {
        // Reports priority 2, the same as the login and emergency reboot proxies.
        return 2;
    }

    @Override
    public int initMode() {
        return 1;
    }
}
