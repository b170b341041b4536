/*
 * Wires VPN control into the module system. init builds a VpnModule and a VpnController, fetches
 * three control handlers from the router, and registers receivers that turn incoming requests into
 * controller calls. One receiver on the Vnnox channel connects the VPN from a JSON body, and the
 * local and cloud channels each get four receivers for reading info, setting info, opening and
 * closing. Read requests reply at once with getVpnInfo's result, while set, open and close reply
 * later through a ResponseListener. The module's onCreate runs only after every receiver is
 * registered.
 */
package nova.android.vpncontroller;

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
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver;
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext;
import nova.android.vpnservice.external.bean.VpnConnectionInfo;

public class NovaVpnModuleProxy implements IModuleSyringe {

	/**
	 * Created in init and started at its very end; release sets it back to null.
	 */
	private VpnModule mModule;

	/**
	 * Shared by all nine receivers registered in init, and each receiver forwards its parsed
	 * request to this controller.
	 */
	public VpnController mVpnController;

	public IVnnoxAncientControlHandler mIVnnoxAncientControlHandler;

	public ILocalControlHandler mILocalControlHandler;

	public ICloudControlHandler mICloudControlHandler;

    @Override
    public void init() {
        mModule = new VpnModule();
		mVpnController = new VpnController();
		// init calls inject on each of the three handlers straight away, so a null lookup here
		// would throw NullPointerException before the later receivers are registered.
		mIVnnoxAncientControlHandler = (IVnnoxAncientControlHandler) NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class);
		mILocalControlHandler = (ILocalControlHandler) NRouter.getInstance().navigation(ILocalControlHandler.class);
		mICloudControlHandler = (ICloudControlHandler) NRouter.getInstance().navigation(ICloudControlHandler.class);
		VnnoxAncientControlReceiver vnnoxConnectReceiver = new VnnoxAncientControlReceiver() {
		            @Override
		            public void onReceive(VnnoxRequestContext requestContext, String bodyBuffer) {
		                // The body is parsed with JsonUtil into a VpnConnectionInfo, and this
		                // receiver sends no reply.
		                mVpnController.connectVpn(JsonUtil.fromJson(bodyBuffer,VpnConnectionInfo.class));
		            }
		        };
		// Keyed by the plain string "VPN_CONNECT" through injectImmediateCommand, unlike the local
		// and cloud receivers, which are keyed by RequestCommand objects.
		mIVnnoxAncientControlHandler.injectImmediateCommand(vnnoxConnectReceiver, "VPN_CONNECT");
		LocalControlReceiver localInfoReceiver = new LocalControlReceiver() {
		            @Override
		            public void onReceive(RequestContext context, String s) {
        	        // The request body s is not read; the reply is whatever getVpnInfo returns
        	        // right now, and a null result means the request gets no response.
        	        ResponseResult result = mVpnController.getVpnInfo();
		                if(result != null){
		                mILocalControlHandler.response(context,result.statusCode,result.result);
		        	}
        	    }
    		};
		// Local commands pair up by their second byte: 5 reads info and 4 sets it under short 22
		// with an empty string, while 6 opens and 7 closes under short 80 with "VPN".
		mILocalControlHandler.inject(localInfoReceiver, new RequestCommand((byte) 14, (byte) 5, (short) 22, ""));
		LocalControlReceiver localSetReceiver = new LocalControlReceiver() {
		            @Override
		            public void onReceive(RequestContext context, String json) {
		                // Set, open and close give the controller a listener instead of using a
		                // return value, so the reply goes out whenever the controller calls
		                // response; a null result sends nothing.
		                mVpnController.setVpnInfo(JsonUtil.fromJson(json,VpnConnectionInfo.class), new ResponseListener() {
		                    // Holds this request's context inside the listener so the reply goes
		                    // to the request that started it.
		                    private RequestContext innerContext = context;
		                    private String innerJson = json;
		                    @Override
		                    public void response(ResponseResult res) {
		                        if(res != null){
		                            mILocalControlHandler.response(innerContext,res.statusCode,res.result);
		                        }
		                    }
		                });
		            }
		        };
		mILocalControlHandler.inject(localSetReceiver, new RequestCommand((byte) 14, (byte) 4, (short) 22, ""));
		LocalControlReceiver localOpenReceiver = new LocalControlReceiver() {
		            @Override
		            public void onReceive(RequestContext context, String json) {
		                // Same pattern as the set receiver, with openVpn as the controller call.
		                mVpnController.openVpn(JsonUtil.fromJson(json,VpnConnectionInfo.class), new ResponseListener() {
		                    private RequestContext innerContext = context;
		                    private String innerJson = json;
		                    @Override
		                    public void response(ResponseResult res) {
		                        if(res != null){
		                            mILocalControlHandler.response(innerContext,res.statusCode,res.result);
		                        }
		                    }
		                });
		            }
		        };
		mILocalControlHandler.inject(localOpenReceiver, new RequestCommand((byte) 0, (byte) 6, (short) 80, "VPN"));
		LocalControlReceiver localCloseReceiver = new LocalControlReceiver() {
		            @Override
		            public void onReceive(RequestContext context, String json) {
		                // Same pattern again, with closeVpn as the controller call.
		                mVpnController.closeVpn(JsonUtil.fromJson(json,VpnConnectionInfo.class), new ResponseListener() {
		                    private RequestContext innerContext = context;
		                    private String innerJson = json;
		                    @Override
		                    public void response(ResponseResult res) {
		                        if(res != null){
		                            mILocalControlHandler.response(innerContext,res.statusCode,res.result);
		                        }
		                    }
		                });
		            }
		        };
		mILocalControlHandler.inject(localCloseReceiver, new RequestCommand((byte) 0, (byte) 7, (short) 80, "VPN"));
		CloudControlReceiver cloudInfoReceiver = new CloudControlReceiver() {
		            @Override
		            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
		                ResponseResult result = mVpnController.getVpnInfo();
		                if(result != null){
		                    mICloudControlHandler.response(context,result.statusCode,result.result);
		                }
		            }
		        };
		// Cloud commands take an int, a string and a byte, and their bytes 5, 4, 6 and 7 line up
		// with the local info, set, open and close commands.
		mICloudControlHandler.inject(cloudInfoReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(235208726, "", (byte) 5));
		CloudControlReceiver cloudSetReceiver = new CloudControlReceiver() {
		            @Override
		            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
		                mVpnController.setVpnInfo(JsonUtil.fromJson(json,VpnConnectionInfo.class), new ResponseListener() {
		                    private nova.android.cloudcomponent.external.contract.RequestContext innerContext = context;
		                    private String innerJson = json;
		                    @Override
		                    public void response(ResponseResult res) {
		                        if(res != null){
		                            mICloudControlHandler.response(innerContext,res.statusCode,res.result);
		                        }
		                    }
		                });
		            }
		        };
		mICloudControlHandler.inject(cloudSetReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(235143190, "", (byte) 4));
		CloudControlReceiver cloudOpenReceiver = new CloudControlReceiver() {
		            @Override
		            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
		                mVpnController.openVpn(JsonUtil.fromJson(json,VpnConnectionInfo.class), new ResponseListener() {
		                    private nova.android.cloudcomponent.external.contract.RequestContext innerContext = context;
		                    private String innerJson = json;
		                    @Override
		                    public void response(ResponseResult res) {
		                        if(res != null){
		                            mICloudControlHandler.response(innerContext,res.statusCode,res.result);
		                        }
		                    }
		                });
		            }
		        };
		// Open and close are the only cloud commands with "VPN" as the string, as on the local
		// side.
		mICloudControlHandler.inject(cloudOpenReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(393296, "VPN", (byte) 6));
		CloudControlReceiver cloudCloseReceiver = new CloudControlReceiver() {
		            @Override
		            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
		                mVpnController.closeVpn(JsonUtil.fromJson(json,VpnConnectionInfo.class), new ResponseListener() {
		                    private nova.android.cloudcomponent.external.contract.RequestContext innerContext = context;
		                    private String innerJson = json;
		                    @Override
		                    public void response(ResponseResult res) {
		                        if(res != null){
		                            mICloudControlHandler.response(innerContext,res.statusCode,res.result);
		                        }
		                    }
		                });
		            }
		        };
		mICloudControlHandler.inject(cloudCloseReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(458832, "VPN", (byte) 7));
        // Runs after all nine receivers are registered, so the controller is already reachable
        // from every channel when the module starts.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is cleared: onDestroy is not called, and the controller,
        // handlers and receivers set up in init stay in place.
        mModule = null;
    }

    @Override
    public String getName() {
        return "VpnModule";
    }

    @Override
    public int getPriority() {
        // Returns the same fixed priority 2 as the watchdog and WebSocket test proxies.
        return 2;
    }

    @Override
    public int initMode() {
        return 1;
    }
}
