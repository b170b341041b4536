/*
 * Connects a VpnController to three request channels: the Vnnox ancient handler, the cloud handler
 * and the local session handler. init first fetches all three handlers through NRouter and then
 * registers receivers on them. VPN_CONNECT on the ancient handler connects without replying. Cloud
 * set and close calls reply through the cloud handler. Local get and set calls reply through the
 * local handler. The cloud calls and the local set call are asynchronous. Each passes the
 * controller an anonymous ResponseListener that stores the request context through its init
 * method, so the later callback knows which request it answers. The module's onCreate runs after
 * every receiver is registered, and release clears only the module reference.
 */
package nova.android.module.proxy;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.bean.CloudResponse;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.cloudcomponent.external.contract.RequestCommand;
import nova.android.cloudcomponent.external.contract.RequestContext;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver;
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext;
import nova.android.vpncontroller.VpnController;
import nova.android.vpncontroller.VpnModule;
import nova.android.vpnservice.external.bean.VpnConnectionInfo;

public class NovaVpnModuleProxy implements IModuleSyringe{
    private VpnModule mModule;

    public IVnnoxAncientControlHandler mIVnnoxAncientControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    public ILocalControlHandler mILocalControlHandler;
    public VpnController mVpnController;

    @Override
    public void init() {
        mModule = new VpnModule();

        mVpnController = new VpnController();

        mIVnnoxAncientControlHandler = NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class);

        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);

        // Sends no response on this channel; the body is parsed into VpnConnectionInfo and passed
        // straight to connectVpn.
        VnnoxAncientControlReceiver connectVPNReceiver = new VnnoxAncientControlReceiver() {
            @Override public void onReceive(VnnoxRequestContext requestContext, String requestBody) {
                mVpnController.connectVpn(JsonUtil.fromJson(requestBody, VpnConnectionInfo.class));
            }
        };
        // Registered by a command name string, unlike the cloud and local receivers, which use
        // RequestCommand keys.
        mIVnnoxAncientControlHandler.injectImmediateCommand(connectVPNReceiver, "VPN_CONNECT");

        CloudControlReceiver cloudSetVPNReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String requestBody) {
                // init(context, requestBody) runs on the new listener before the controller
                // receives it, so requestContext is set by the time response is called. A listener
                // whose init was skipped would have a null context, and the getTaskType call would
                // throw.
                mVpnController.setVpnInfo(JsonUtil.fromJson(requestBody, VpnConnectionInfo.class), new ResponseListener() {
                    private RequestContext requestContext;
                    private String requestBody;

                    @Override
                    public void response(ResponseResult result) {
                        if (result != null) {
                            // A null or empty task type leads to the branch that inspects a
                            // successful result; any other task type replies at once with the
                            // controller's status code and result.
                            if (requestContext.getTaskType() == null || requestContext.getTaskType().isEmpty()) {
                                if (result.statusCode == 0) {
                                    Object obj = result.result;
                                    String strResult;
                                    // A String result is used as it is; any other object is first
                                    // serialised to JSON so that both kinds can be parsed the same
                                    // way as a string-keyed map.
                                    if (obj instanceof String) {
                                        strResult = (String)obj;
                                    } else {
                                        strResult = JsonUtil.toJsonString(obj);
                                    }
                                    Map<String, Object> resultMap = JsonUtil.fromJson(strResult, new TypeToken<Map<String, Object>>(){}.getType());
                                    if (resultMap != null) {
                                        if (!resultMap.containsKey("source")) {
                                            CloudResponse cloudResponse = new CloudResponse(obj, null);
                                        }
                                    }
                                    // The reply carries the controller's original result object,
                                    // not the string or map built above. A zero status code and a
                                    // non-zero one end in the same kind of response call.
                                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                                } else {
                                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                                }
                            }else {
                                mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                            }
                        }
                    }

                    // Returns this so it can be chained onto the anonymous class creation and the
                    // listener passed directly as the controller argument.
                    public ResponseListener init(RequestContext requestContext, String requestBody) {
                        this.requestContext = requestContext;
                        this.requestBody = requestBody;
                        return this;
                    }
                }.init(context, requestBody));
            }
        };
        // Set and close share -1 and "VPN" in their keys and differ only in the final byte, 6 here
        // and 7 for close.
        mICloudControlHandler.inject(cloudSetVPNReceiver, new RequestCommand(-1, "VPN",(byte)6));

        CloudControlReceiver cloudCloseVPNReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String requestBody) {
                // Uses the same listener pattern and task-type handling as the set receiver, so a
                // change to one path usually has to be mirrored in the other.
                mVpnController.closeVpn(JsonUtil.fromJson(requestBody, VpnConnectionInfo.class), new ResponseListener() {
                    private RequestContext requestContext;
                    private String requestBody;

                    public ResponseListener init(RequestContext requestContext, String requestBody) {
                        this.requestContext = requestContext;
                        this.requestBody = requestBody;
                        return this;
                    }

                    @Override
                    public void response(ResponseResult result) {
                        if (result != null) {
                            if (requestContext.getTaskType() == null || requestContext.getTaskType().isEmpty()) {
                                if (result.statusCode == 0) {
                                    Object obj = result.result;
                                    String strResult;
                                    if (obj instanceof String) {
                                        strResult = (String)obj;
                                    } else {
                                        strResult = JsonUtil.toJsonString(obj);
                                    }
                                    Map<String, Object> resultMap = JsonUtil.fromJson(strResult, new TypeToken<Map<String, Object>>(){}.getType());
                                    if (resultMap != null) {
                                        if (!resultMap.containsKey("source")) {
                                            CloudResponse cloudResponse = new CloudResponse(obj, null);
                                        }
                                    }
                                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                                } else {
                                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                                }
                            }else {
                                mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                            }
                        }
                    }
                }.init(context, requestBody));
            }
        };
        mICloudControlHandler.inject(cloudCloseVPNReceiver, new RequestCommand(-1, "VPN",(byte)7));

        // Synchronous: getVpnInfo returns its result directly instead of using a listener. A null
        // result sends no reply.
        LocalControlReceiver getVPNReceiver = new LocalControlReceiver() {
            // Fully qualified because the cloud package's RequestContext and RequestCommand are
            // imported under the same simple names.
            @Override public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String requestBody) {
                ResponseResult ret = mVpnController.getVpnInfo();
                if (ret != null) {
                    mILocalControlHandler.response(requestContext, ret.statusCode, ret.result);
                }
            }
        };
        // Local get and set share 14 and 22 and differ in the second byte, 5 for get and 4 for
        // set.
        mILocalControlHandler.inject(getVPNReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte)14, (byte)5, (short)22, ""));

        LocalControlReceiver setVPNReceiver = new LocalControlReceiver() {
            @Override public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String requestBody) {
                // Unlike the cloud path, this listener checks no task type and forwards any
                // non-null result unchanged through the local handler.
                mVpnController.setVpnInfo(JsonUtil.fromJson(requestBody, VpnConnectionInfo.class), new ResponseListener() {
                    private nova.android.localsessioncomponent.external.contract.RequestContext requestContext = null;
                    private String requestBody;

                    public ResponseListener init(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String requestBody) {
                        this.requestContext = requestContext;
                        this.requestBody = requestBody;
                        return this;
                    }

                    @Override
                    public void response(ResponseResult result) {
                        if (result != null) {
                            mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                        }
                    }
                }.init(requestContext, requestBody));
            }
        };
        mILocalControlHandler.inject(setVPNReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte)14, (byte)4, (short)22, ""));

        // Runs after every receiver is registered on the three handlers.
        mModule.onCreate();
    }

    /**
     * The handlers, the controller and the registered receivers are not touched here.
     */
    @Override public void release() {
        mModule = null;
    }

    @Override public String getName() {
        return "VpnModule";
    }

    @Override public int getPriority() {
        return 2;
    }

    @Override public int initMode() {
        return 1;
    }
}
