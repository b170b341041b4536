/*
 * Connects the emergency reboot controllers to three command channels: the local session, the
 * cloud and the Vnnox ancient channel. init builds the module and both controllers, fetches each
 * channel's handler through NRouter, registers one receiver per command, and only then calls the
 * module's onCreate. Local and cloud receivers decode the JSON payload into a RebootPolicy and
 * pass it, with the request's source, to the controller. When the controller returns a non-null
 * result, they send its status code and result back on the same channel. The ancient receiver
 * triggers a reboot from the source alone and sends no reply.
 */
package nova.android.module.proxy;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.bean.CloudResponse;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.emergencyrebootcontroller.EmergencyRebootAncientController;
import nova.android.emergencyrebootcontroller.EmergencyRebootLoController;
import nova.android.emergencyrebootcontroller.EmergencyRebootModule;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.rebootservice.external.bean.RebootPolicy;
import nova.android.toolscomponent.JsonUtil;
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver;
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext;

public class NovaEmergencyRebootModuleProxy implements IModuleSyringe {
        
        /**
         * The inner receivers read these fields each time they fire, so init assigns every field
         * before it registers any receiver.
         */
        public EmergencyRebootAncientController mEmergencyRebootAncientController;
        public EmergencyRebootLoController mEmergencyRebootLoController;
        public ICloudControlHandler mICloudControlHandler;
        public ILocalControlHandler mILocalControlHandler;
        public IVnnoxAncientControlHandler mIVnnoxAncientControlHandler;
        private EmergencyRebootModule mModule;

/**
 * Handles the local command registered as REBOOT_MANUAL by calling rebootImmediately.
 * RebootReceiver differs only in calling reboot and in its command key.
 */
private final class ManualRebootReceiver implements LocalControlReceiver {
    private ManualRebootReceiver() {
    }

    @Override
    public void onReceive(RequestContext requestContext, String data) {
        ResponseResult auto_res = mEmergencyRebootLoController.rebootImmediately(
            JsonUtil.fromJson(data, RebootPolicy.class), requestContext.getSource());
        // When the controller returns null, this request gets no reply.
        if(auto_res != null)
        mILocalControlHandler .response(requestContext, auto_res.statusCode, auto_res.result);
    }
}
private final class RebootReceiver implements LocalControlReceiver {
    private RebootReceiver() {
    }

    @Override
    public void onReceive(RequestContext requestContext, String data) {
        ResponseResult auto_res = mEmergencyRebootLoController.reboot(
            JsonUtil.fromJson(data, RebootPolicy.class), requestContext.getSource());
        if(auto_res != null)
        mILocalControlHandler .response(requestContext, auto_res.statusCode, auto_res.result);
    }
}
/**
 * Cloud counterpart of ManualRebootReceiver, registered under the same REBOOT_MANUAL name on the
 * cloud handler. Its reply path picks one of three branches, and each one sends the status code
 * and result unchanged.
 */
private final class CloudManualRebootReceiver implements CloudControlReceiver {
    private CloudManualRebootReceiver() {
    }

    @Override
    public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String data) {
        ResponseResult auto_res = mEmergencyRebootLoController.rebootImmediately(
            JsonUtil.fromJson(data, RebootPolicy.class), requestContext.getSource());
        if (auto_res != null) {
            // A non-empty task type, or failing that a nonzero status code, replies at once. Only
            // a zero status with no task type goes through the source check. Example: task type
            // null, status 0 and result {"ok":true} reach the check, parse to a map without a
            // source key, and still reply with that same string.
            if (requestContext.getTaskType() != null && !requestContext.getTaskType().isEmpty()) {
    mICloudControlHandler .response(requestContext,auto_res.statusCode
                    , auto_res.result
                );
            } else if (auto_res.statusCode != 0) {
    mICloudControlHandler .response(requestContext,auto_res.statusCode
                    , auto_res.result
                );
            } else {
                    //结果不含source字段时构造云端响应
                    if(auto_res.result instanceof String){
        // A String result is parsed as JSON directly. Any other object is first serialized with
        // JsonUtil, so both paths test the same map form.
        Object temp = auto_res.result;
        Map resultMap = JsonUtil.fromJson((String)temp, new TypeToken<Map<String, Object>>() {
        }.getType());
        // resultMap is null when parsing yields nothing. The CloudResponse is then skipped, but
        // the reply below still goes out.
        if (resultMap != null && !resultMap.containsKey("source")) {
            new CloudResponse(temp, null);
        }
            }else{
            Object temp = auto_res.result;
            String tempJsonStr = JsonUtil.toJsonString(temp);
            Map resultMap = JsonUtil.fromJson(tempJsonStr, new TypeToken<Map<String, Object>>() {
        }.getType());
        if (resultMap != null && !resultMap.containsKey("source")) {
            new CloudResponse(temp, null);
        }
            }
    mICloudControlHandler .response(requestContext,auto_res.statusCode
                    , auto_res.result
                );
            }
        }
    }
}
/**
 * Receives the ancient-channel REBOOT command. The payload is not read, and the controller's
 * return is not used, so nothing is sent back.
 */
private final class AncientRebootReceiver implements VnnoxAncientControlReceiver {
    private AncientRebootReceiver() {
    }

    @Override
    public void onReceive(VnnoxRequestContext requestContext, String data) {
        mEmergencyRebootAncientController.reboot(requestContext.getSource());
    }
}

    @Override
    public void init() {
        // The handlers must come from NRouter before any inject call, because each registration
        // goes through them. The module's onCreate runs last, after all four receivers are in
        // place.
        mModule = new EmergencyRebootModule();
        mEmergencyRebootLoController = new EmergencyRebootLoController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        mEmergencyRebootAncientController = new EmergencyRebootAncientController();
        mIVnnoxAncientControlHandler = NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class);
        LocalControlReceiver auto_receiver0 = new ManualRebootReceiver();
        // The local handler keys a command by two bytes, a short and a name. REBOOT_MANUAL here
        // and in the cloud registration below share a name but sit on separate handlers.
        mILocalControlHandler.inject(auto_receiver0 ,new RequestCommand((byte)0, (byte)4,(short)65535,"REBOOT_MANUAL"));

        LocalControlReceiver auto_receiver1 = new RebootReceiver();
        // Same second byte and short as SetOTGMode in the system advance proxy, but a different
        // first byte (1 versus 6), so the two keys stay distinct.
        mILocalControlHandler.inject(auto_receiver1 ,new RequestCommand((byte)1, (byte)4,(short)22,""));

        CloudControlReceiver auto_receiver2 = new CloudManualRebootReceiver();
        // A cloud command is keyed by an int, a name and a byte. This one pairs -1 with
        // REBOOT_MANUAL.
        mICloudControlHandler.inject(auto_receiver2 ,new nova.android.cloudcomponent.external.contract.RequestCommand(-1, "REBOOT_MANUAL",(byte) 4));

        VnnoxAncientControlReceiver auto_receiver3 = new AncientRebootReceiver();
        // The ancient channel is registered through injectImmediateCommand and keyed only by the
        // string REBOOT.
        mIVnnoxAncientControlHandler.injectImmediateCommand(auto_receiver3 ,"REBOOT");

        //模块初始化
        mModule.onCreate();
    }

    /**
     * Clears only the module reference. The controllers, handlers and registrations made in init
     * are left as they are.
     */
    @Override
    public void release() {
        mModule = null;
    }

    @Override
    public String getName() {
        return "EmergencyRebootModule";
    }

    @Override
    public int getPriority() {
        // This module reports priority 2, while the daemon server and Vnnox proxies report 1.
        return 2;
    }

    @Override
    public int initMode() {
        return 1;
    }
}
