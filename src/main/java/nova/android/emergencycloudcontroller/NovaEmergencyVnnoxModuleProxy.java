/*
 * Connects the emergency controller to the local-session and cloud control channels. init builds
 * the module and controller, gets both channel handlers through NRouter, and registers four
 * receivers. Each channel gets a heartbeat receiver and an unbind receiver, each keyed by its own
 * RequestCommand. Heartbeat requests are answered straight from the controller's return value,
 * while unbind replies arrive later through a ResponseListener.
 */
package nova.android.emergencycloudcontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;
import nova.android.vnnoxservice.external.bean.HeartbeatRefresh;

public class NovaEmergencyVnnoxModuleProxy implements IModuleSyringe {
    /**
     * Used by all four receivers; it is assigned in init before any receiver is injected, so
     * incoming requests find it set.
     */
    public EmergencyVnnoxController mEmergencyVnnoxController;
    private EmergencyVnnoxModule mModule;

    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;

    @Override
    public void init() {
        mModule = new EmergencyVnnoxModule();
        mEmergencyVnnoxController = new EmergencyVnnoxController();

        // Both handlers are dereferenced by the inject calls below, so they have to be resolved
        // first.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        LocalControlReceiver recv =  new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String body) {
                // The JSON body is mapped onto HeartbeatRefresh and handled in the calling thread;
                // a null result means no reply is sent for this request.
                ResponseResult res = mEmergencyVnnoxController.onAncientHeartBeat(JsonUtil.fromJson(body, HeartbeatRefresh.class));
                if (res != null) {
                    mILocalControlHandler.response(context, res.statusCode, res.result);
                }
            }
        };
        mILocalControlHandler.inject(recv, new RequestCommand((byte) 0, (byte) 0, (short) 71, ""));
        LocalControlReceiver unbindRecv =  new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String body) {
                // Unbind finishes through a callback, so the reply goes out whenever the
                // controller calls the listener, not when onReceive returns.
                mEmergencyVnnoxController.unBind(new ResponseListener() {
                    // The listener keeps the request's context so that the later reply goes back
                    // to the request that caused it.
                    private RequestContext requestContext = context;
                    private String requestJson = body;
                    @Override
                    public void response(ResponseResult res) {
                        if (res != null) {
                            mILocalControlHandler.response(requestContext, res.statusCode, res.result);
                        }
                    }
                });
            }
        };
        mILocalControlHandler.inject(unbindRecv, new RequestCommand((byte) 0, (byte) 7, (short) 71, ""));

        // Handles heartbeats the same way as the local receiver, but uses the cloud package's own
        // RequestContext and RequestCommand types and replies through the cloud handler.
        CloudControlReceiver cloudRecv =  new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String body) {
                ResponseResult res = mEmergencyVnnoxController.onAncientHeartBeat(JsonUtil.fromJson(body, HeartbeatRefresh.class));
                if (res != null) {
                    mICloudControlHandler.response(context, res.statusCode, res.result);
                }
            }
        };

        mICloudControlHandler.inject(cloudRecv,new nova.android.cloudcomponent.external.contract.RequestCommand(71,"",(byte) 0));
        CloudControlReceiver cloudUnbindRecv =  new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String body) {
                mEmergencyVnnoxController.unBind(new ResponseListener() {
                    private nova.android.cloudcomponent.external.contract.RequestContext requestContext = context;
                    private String requestJson = body;
                    @Override
                    public void response(ResponseResult res) {
                        if (res != null) {
                            mICloudControlHandler.response(requestContext, res.statusCode, res.result);
                        }
                    }
                });
            }
        };
        mICloudControlHandler.inject(cloudUnbindRecv,new nova.android.cloudcomponent.external.contract.RequestCommand(458823,"",(byte) 7));

        // Runs after all receivers are registered, so requests on both channels can already reach
        // the controller when the module is created.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is cleared; the controller, the handlers and the injected
        // receivers are left unchanged.
        mModule = null;
    }

    @Override
    public String getName() {
        return "EmergencyVnnoxModule";
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public int initMode() {
        return 1;
    }
}
