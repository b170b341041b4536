/*
 * Routes two cloud commands to the emergency Vnnox controller. init builds the module and
 * controller, fetches the cloud handler from NRouter, registers both receivers, then calls
 * onCreate. The heartbeat receiver decodes a HeartbeatRefresh and answers with the controller's
 * direct return value. The unbind receiver passes a ResponseListener, so its reply goes out
 * whenever the controller calls back. Both use the same rule, replying directly on a set task type
 * or nonzero status and otherwise running a source-key check first; each branch ends in a reply
 * carrying the result unchanged.
 */
package nova.android.module.proxy;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.bean.CloudResponse;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.cloudcomponent.external.contract.RequestCommand;
import nova.android.cloudcomponent.external.contract.RequestContext;
import nova.android.emergencycloudcontroller.EmergencyVnnoxController;
import nova.android.emergencycloudcontroller.EmergencyVnnoxModule;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;
import nova.android.vnnoxservice.external.bean.HeartbeatRefresh;

public class NovaEmergencyVnnoxModuleProxy implements IModuleSyringe {
        
        public EmergencyVnnoxController mEmergencyVnnoxController;
        /**
         * Read by both anonymous receivers when they fire, so it is assigned before either is
         * created or registered.
         */
        public ICloudControlHandler mICloudControlHandler;
        private EmergencyVnnoxModule mModule;

    @Override
    public void init() {
        mModule = new EmergencyVnnoxModule();
        mEmergencyVnnoxController = new EmergencyVnnoxController();
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        // The heartbeat payload must decode to a HeartbeatRefresh. The controller's return value
        // is answered on this same request context.
        CloudControlReceiver auto_receiver0 = new CloudControlReceiver() {
    @Override
    public void onReceive(RequestContext requestContext, String data) {
                ResponseResult auto_res = mEmergencyVnnoxController.onAncientHeartBeat(
            JsonUtil.fromJson(data, HeartbeatRefresh.class));
        // A null result sends no reply. Otherwise a non-empty task type or a nonzero status
        // replies directly, and only a zero status with no task type runs the source check first.
        if (auto_res != null) {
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
        // Example: the result is the map {code=0}. It is not a String, so it is serialized to JSON
        // and parsed back into a map that lacks source, and the reply still carries the original
        // map object.
        Object temp = auto_res.result;
        Map resultMap = JsonUtil.fromJson((String)temp, new TypeToken<Map<String, Object>>() {
        }.getType());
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
};
        // Registered with id 71, an empty name and byte 0. The unbind receiver below uses 458823
        // and byte 7, so the two keys cannot collide.
        mICloudControlHandler.inject(auto_receiver0 ,new RequestCommand(71, "",(byte) 0));

        CloudControlReceiver auto_receiver1 = new CloudControlReceiver() {
    @Override
    public void onReceive(RequestContext requestContext, String data) {
                        // unBind reports through the listener rather than a return value, so the
                        // reply may be sent after onReceive has returned.
                        mEmergencyVnnoxController.unBind(new ResponseListener() {
                // Each call creates a new listener holding its own request context, so a late
                // callback answers the request that started that unbind.
                private RequestContext innerContext = requestContext;
    private String innerS =data;
    @Override
    public void response(ResponseResult auto_res) {
                if (auto_res != null) {
            // Same three-branch rule as the heartbeat receiver, applied to the captured context
            // instead of the onReceive parameter.
            if (innerContext.getTaskType() != null && !innerContext.getTaskType().isEmpty()) {
    mICloudControlHandler .response(innerContext,auto_res.statusCode
                    , auto_res.result
                );
            } else if (auto_res.statusCode != 0) {
    mICloudControlHandler .response(innerContext,auto_res.statusCode
                    , auto_res.result
                );
            } else {
                    //结果不含source字段时构造云端响应
                    if(auto_res.result instanceof String){
        Object temp = auto_res.result;
        Map resultMap = JsonUtil.fromJson((String)temp, new TypeToken<Map<String, Object>>() {
        }.getType());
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
    mICloudControlHandler .response(innerContext,auto_res.statusCode
                    , auto_res.result
                );
            }
        }
        }
});//设置回调，会自动返回到这个监听来回复云端
    }
};
        mICloudControlHandler.inject(auto_receiver1 ,new RequestCommand(458823, "",(byte) 7));

        //模块初始化
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Drops only the module. The controller and cloud handler fields keep their values, and a
        // second init replaces them with new instances.
        mModule = null;
    }

    @Override
    public String getName() {
        return "EmergencyVnnoxModule";
    }

    @Override
    public int getPriority() {
        // Both this proxy and the daemon server proxy report priority 1.
        return 1;
    }

    @Override
    public int initMode() {
        return 1;
    }
}
