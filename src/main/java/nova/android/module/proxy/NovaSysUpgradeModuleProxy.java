/*
 * Connects a system-upgrade module and its controller to several command channels and device
 * events. init creates the module and a SysUpgradeLoController, fetches five services through
 * NRouter, and registers receivers that parse each upgrade request body and pass it to the
 * controller. For the local and cloud channels, the controller's ResponseResult is sent back
 * through the same handler with the original request context. Service-create and USB plug events
 * are forwarded to the module, which is the one piece of shared state: release sets it to null,
 * and every listener reads it into a local variable and skips the call once it is null.
 */
package nova.android.module.proxy;

import android.hardware.usb.UsbDevice;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.bean.CloudResponse;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.sysupgradecontroller.SysUpgradeLoController;
import nova.android.sysupgradecontroller.SysUpgradeModule;
import nova.android.toolscomponent.JsonUtil;
import nova.android.udiskcomponent.external.api.UsbApi;
import nova.android.udiskcomponent.external.contract.UsbStatusListener;
import nova.android.upgradeservice.external.bean.UpgradeData;
import nova.android.upgradeservice.external.bean.UpgradeInfo;
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver;
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext;
import nova.android.vnnoxservice.external.contract.VnnoxStatusListener;

public class NovaSysUpgradeModuleProxy implements IModuleSyringe {
    /**
     * Set in init and cleared in release, so it is null before init and after release.
     */
    private SysUpgradeModule mModule;
    /**
     * These public handles stay null until init assigns them, and the receivers below dereference
     * them each time they fire.
     */
    public SysUpgradeLoController mSysUpgradeLoController;
    public ILocalControlHandler mILocalControlHandler;
    public IVnnoxAncientControlHandler mIVnnoxAncientControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    public VnnoxServiceApi mVnnoxServiceApi;
    public UsbApi mUsbApi;

    @Override public void init() {
        mModule = new SysUpgradeModule();
        mSysUpgradeLoController = new SysUpgradeLoController();

        // Every service is fetched before any inject or register call, because the receivers and
        // listeners use these fields as soon as they are delivered a request or event.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mIVnnoxAncientControlHandler = NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        mVnnoxServiceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
        mUsbApi = NRouter.getInstance().navigation(UsbApi.class);

        // Parses the body as UpgradeData and calls upgradeFromHandy with the request's source and
        // order id.
        LocalControlReceiver upgradeFromHandyReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String requestBody) {
                mSysUpgradeLoController.upgradeFromHandy(JsonUtil.fromJson(requestBody, UpgradeData.class), requestContext.getSource(), requestContext.getOrderId(), new ResponseListener() {
                    // The anonymous listener cannot take constructor arguments, so init copies the
                    // context into fields and returns this; the listener is then built and passed
                    // in one expression.
                    private RequestContext requestContext = null;
                    private String requestBody;

                    public ResponseListener init(RequestContext requestContext, String requestBody) {
                        this.requestContext = requestContext;
                        this.requestBody = requestBody;
                        return this;
                    }

                    @Override
                    public void response(ResponseResult result) {
                        // A null result sends no reply, so the local requester gets no response
                        // for that call.
                        if (result != null) {
                            mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                        }
                    }
                }.init(requestContext, requestBody));
            }
        };
        // The two local receivers differ only in the first byte of their RequestCommand (0 here, 1
        // below) and in the controller method they call.
        mILocalControlHandler.inject(upgradeFromHandyReceiver, new RequestCommand((byte) 0, (byte) 8, (short) 12, ""));

        LocalControlReceiver upgradeReceiver = new LocalControlReceiver() {
            @Override public void onReceive(RequestContext requestContext, String requestBody) {
                // Uses the plain upgrade path instead of upgradeFromHandy but relays the result in
                // the same way.
                mSysUpgradeLoController.upgrade(JsonUtil.fromJson(requestBody, UpgradeData.class), requestContext.getSource(), requestContext.getOrderId(), new ResponseListener() {
                    private RequestContext requestContext = null;
                    private String requestBody;

                    public ResponseListener init(RequestContext requestContext, String requestBody) {
                        this.requestContext = requestContext;
                        this.requestBody = requestBody;
                        return this;
                    }

                    @Override public void response(ResponseResult result) {
                        if (result != null) {
                            mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                        }
                    }
                }.init(requestContext, requestBody));
            }
        };
        mILocalControlHandler.inject(upgradeReceiver, new RequestCommand((byte)1, (byte)8, (short)12, ""));

        VnnoxAncientControlReceiver vnnoxUpgradeReceiver = new VnnoxAncientControlReceiver() {
            @Override public void onReceive(VnnoxRequestContext requestContext, String requestBody) {
                // This channel parses the body as UpgradeInfo instead of UpgradeData and passes no
                // listener, so this receiver never sends a reply.
                mSysUpgradeLoController.upgrade(JsonUtil.fromJson(requestBody, UpgradeInfo.class), requestContext.getSource());
            }
        };
        mIVnnoxAncientControlHandler.injectImmediateCommand(vnnoxUpgradeReceiver, "UPDATE");

        // Cloud requests carry their own RequestContext type, which is why the fully qualified
        // name is needed next to the imported local one.
        CloudControlReceiver clodUpgradeReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String requestBody) {
                mSysUpgradeLoController.upgrade(JsonUtil.fromJson(requestBody, UpgradeData.class), requestContext.getSource(), requestContext.getOrderId(), new ResponseListener() {
                    private nova.android.cloudcomponent.external.contract.RequestContext requestContext = null;
                    private String requestBody;

                    public ResponseListener init(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String requestBody) {
                        this.requestContext = requestContext;
                        this.requestBody = requestBody;
                        return this;
                    }

                    @Override
                    public void response(ResponseResult result) {
                        if (result != null) {
                            // Whichever branch runs, response gets the same context, statusCode
                            // and result. For example, a task type of "x" with status 5 takes the
                            // final else and relays status 5 unchanged.
                            if (requestContext.getTaskType() == null || requestContext.getTaskType().isEmpty()) {
                                if (result.statusCode == 0) {
                                    Object obj = result.result;
                                    String strResult;
                                    // A String result is used as it is, and any other object is
                                    // turned into JSON first, so both kinds of result can be
                                    // parsed as a map.
                                    if (obj instanceof String) {
                                        strResult = (String) obj;
                                    } else {
                                        strResult = JsonUtil.toJsonString(obj);
                                    }
                                    // The anonymous TypeToken subclass keeps the generic
                                    // Map<String, Object> type at runtime so Gson can build a map.
                                    // If the JSON is not an object, no usable map results.
                                    Map<String, Object> resultMap = JsonUtil.fromJson(strResult,
                                            new TypeToken<Map<String, Object>>() {
                                            }.getType());
                                    if (resultMap != null) {
                                        if (!resultMap.containsKey("source")) {
                                            CloudResponse cloudResponse = new CloudResponse(obj, null);
                                        }
                                    }
                                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                                } else {
                                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                                }
                            } else {
                                mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                            }
                        }
                    }
                }.init(requestContext, requestBody));
            }
        };
        mICloudControlHandler.inject(clodUpgradeReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(-1, "UPDATE", (byte) 8));

        // Only onCreate acts; the other lifecycle callbacks are empty.
        VnnoxStatusListener vnnoxStatusListener = new VnnoxStatusListener() {
            @Override public void onCreate() {
                // Reading the field once into a local means a release between the null check and
                // the call cannot make the call fail.
                SysUpgradeModule module = mModule;
                if (module != null) {
                    module.onVnnoxCreate();
                }
            }

            @Override public void onStop() {}

            @Override public void onBound() {}

            @Override public void onUnBind() {}

            @Override public void onResume() {}
        };
        mVnnoxServiceApi.injectVnnoxChangeListener(vnnoxStatusListener);

        UsbStatusListener udiskAttachListener = new UsbStatusListener() {
            // Each of the two USB listeners gets every status change and reacts to one value only.
            // Status 3 reaches onUDiskPlugIn here; status 4 is ignored here and handled by the
            // detach listener.
            @Override public void onStatesChanged(int status, UsbDevice usbDevice, String msg) {
                SysUpgradeModule module = mModule;
                if (3 == status && module != null) {
                    module.onUDiskPlugIn();
                }
            }
        };
        mUsbApi.registerPlugStatusChangeListener(udiskAttachListener);
        UsbStatusListener udiskDetachListener = new UsbStatusListener() {
            @Override public void onStatesChanged(int status, UsbDevice usbDevice, String msg) {
                SysUpgradeModule module = mModule;
                // Status 4 calls onUDiskPlugOut. Any other value, or a released module, does
                // nothing.
                if (4 == status && module != null) {
                    module.onUDiskPlugOut();
                }
            }
        };
        mUsbApi.registerPlugStatusChangeListener(udiskDetachListener);

        // The module is started only after every receiver and listener is registered.
        mModule.onCreate();
    }

    /**
     * Only the module reference is cleared; receivers and listeners stay registered. After this,
     * device and create events reach no module, but upgrade commands still reach the controller.
     */
    @Override public void release() {
        mModule = null;
    }

    @Override public String getName() {
        // A fixed name returned to IModuleSyringe callers, separate from the class name.
        return "SysUpgradeModule";
    }

    @Override public int getPriority() {
        // Constant values given to IModuleSyringe callers; this class does not read them itself.
        return 2;
    }

    @Override public int initMode() {
        return 1;
    }
}
