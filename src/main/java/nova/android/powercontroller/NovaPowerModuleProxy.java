/*
 * Connects the power module to the module framework and routes power commands to it. init() builds
 * the relay and power-mode controllers, marks which power configuration keys each device type
 * supports, subscribes to long-term clock changes, and binds command receivers to the cloud and
 * local-session handlers obtained from NRouter. Nearly every receiver takes the same path: parse
 * the JSON body with JsonUtil, call one controller method, and, when a non-null ResponseResult
 * comes back, send its status code and result through the same handler with the incoming context.
 * Four relay-switch commands instead get their result later through a ResponseListener. The
 * mModule field is shared by init(), the time listener and release(), which clears it.
 */
package nova.android.powercontroller;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.cloudcomponent.external.contract.RequestCommand;
import nova.android.cloudcomponent.external.contract.RequestContext;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.powercontroller.bean.NativeRelayData;
import nova.android.powercontroller.bean.PowerMode;
import nova.android.powerservice.external.bean.FunctionRelayControl;
import nova.android.powerservice.external.bean.FunctionRelayPolicy;
import nova.android.powerservice.external.bean.FunctionRelayPolicyByCloud;
import nova.android.powerservice.external.bean.MultiFunctionRelayByCloud;
import nova.android.powerservice.external.bean.MultiFunctionRelayManual;
import nova.android.powerservice.external.bean.MultiFunctionRelayResponsePolicy;
import nova.android.powerservice.external.bean.PowerCondition;
import nova.android.powerservice.external.bean.RelayInfoBean;
import nova.android.powerservice.external.bean.RelayStatusBean;
import nova.android.timeservice.external.api.TimeChangeApi;
import nova.android.timeservice.external.contract.OnTimeChangeListener;
import nova.android.toolscomponent.JsonUtil;

/**
 * Implements IModuleSyringe, so the framework drives it through init, release, getName,
 * getPriority and initMode. Every collaborator lives in a field that only init assigns, so these
 * fields stay null until init has run.
 */
public class NovaPowerModuleProxy implements IModuleSyringe {

    /**
     * Holds the ConfigurationManager singleton; it is used only in init, to record the supported
     * and unsupported configuration keys per device type.
     */
    public ConfigurationManager mConfigurationManager;

    /**
     * The PowerModule instance that receives onCreate at the end of init and long-term time
     * changes from the listener. release() sets it to null, and the listener checks for that
     * before forwarding.
     */
    private PowerModule mModule;

    public PowerModule mPowerModule;

    /**
     * Target of every function-power command. Cloud and local receivers share this one instance,
     * so a request from either side acts on the same controller state.
     */
    public FunctionRelayController mFunctionRelayController;
    /**
     * Handles the RELAYPOWER-tagged commands and the older untagged relay commands, for both cloud
     * and local requests.
     */
    public NativeRelayLoController mNativeRelayLoController;
    /**
     * Both handlers have two roles here: receivers are injected into them, and replies are sent
     * back through them. A receiver must reply through the handler it was registered on, because
     * each handler's response method takes its own RequestContext type.
     */
    public ICloudControlHandler mICloudControlHandler;
    public ILocalControlHandler mILocalControlHandler;

    /**
     * Handles the SOLIDPOWER-tagged commands, including the existence query, for both cloud and
     * local requests.
     */
    public ExternalRelayController mExternalRelayController;
    /**
     * Supplies clock-change notifications. init uses it only to register the listener that
     * forwards long-term changes to mModule.
     */
    public TimeChangeApi mTimeChangeApi;

    /**
     * Handles the MODE_POWER set and get commands, parsing and returning PowerMode data for both
     * transports.
     */
    public PowerLoController mPowerLoController;

    /**
     * Assigns every controller and both handlers before any receiver is built, because the
     * receivers read these fields when they run. mModule.onCreate() is called only after all
     * registrations are done.
     */
    @Override
    public void init() {
        mModule = new PowerModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mPowerModule = new PowerModule();
        // Obtained from NRouter and dereferenced without a null check at addTimeChangedListener
        // below, so init depends on the router supplying an implementation.
        mTimeChangeApi = NRouter.getInstance().navigation(TimeChangeApi.class);
        mFunctionRelayController = new FunctionRelayController();
        // Both handlers are used directly for injection and replies with no null check, so init
        // depends on NRouter resolving both interfaces.
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mNativeRelayLoController = new NativeRelayLoController();
        mExternalRelayController = new ExternalRelayController();
        mPowerLoController = new PowerLoController();
        // Five keys, POWER through PowerManager.SolidPower, are marked supported for
        // DeviceType.ALL. The relay-power keys after them are excluded only for LCB4K.
        mConfigurationManager.injectSupportedType("POWER", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("PowerManager.IsSupport", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("PowerManager.IsSupportProduct", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("NEWPROTOCOL", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("PowerManager.SolidPower", DeviceType.ALL);
        mConfigurationManager.injectUnsupportedType("RELAYPOWER", DeviceType.LCB4K);
        mConfigurationManager.injectUnsupportedType("RELAYPOWERCONFIG", DeviceType.LCB4K);
        mConfigurationManager.injectUnsupportedType("PowerManager.RelayPower", DeviceType.LCB4K);
        mConfigurationManager.injectUnsupportedType("PowerManager.PowerCustomConfig", DeviceType.LCB4K);
        mConfigurationManager.injectUnsupportedType("PowerManager.RelayPowerConfig", DeviceType.LCB4K);
        // PowerManager.FunctionPower is the one key here excluded for several device types in a
        // single call: TC300, LCB2K and TCC70.
        mConfigurationManager.injectUnsupportedType("PowerManager.FunctionPower", DeviceType.TC300, DeviceType.LCB2K, DeviceType.TCC70);
        // FunctionPowerConfig is the only key in this block injected as supported for one device
        // type alone, LCB4K. This is the reverse of the RELAYPOWER keys above, which exclude
        // LCB4K.
        mConfigurationManager.injectSupportedType("PowerManager.FunctionPowerConfig", DeviceType.LCB4K);
        // Only long-term clock changes are acted on. The deltaTime argument is not passed on,
        // since PowerModule.onTimeChangedInLongTerm takes no parameters here.
        OnTimeChangeListener onTimeChangeListener = new OnTimeChangeListener() {
            @Override
            public void onTimeChangedInLongTerm(long deltaTime) {
                // mModule is copied into a local once, so the null check and the call see the same
                // reference even if release() clears the field in between. After release,
                // long-term changes are dropped.
                PowerModule module = mModule;
                if (module != null) {
                    module.onTimeChangedInLongTerm();
                }
            }

            // Short-term time changes are received but ignored; no module method is called.
            @Override
            public void onTimeChangedInShortTerm(long deltaTime) {
            }

            // Time-zone changes are likewise ignored by this listener.
            @Override
            public void onTimeZoneChanged(String timeZone) {
            }
        };
        // Registered once for each init call. release() does not remove it, so after release only
        // the null check above stops it from forwarding.
        mTimeChangeApi.addTimeChangedListener(onTimeChangeListener);
        // Cloud manual switch for function relays. The body is a JSON array of
        // MultiFunctionRelayManual. The anonymous TypeToken subclass keeps the List element type,
        // which a plain class literal would lose through erasure.
        CloudControlReceiver lshManual = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, final String content) {
                List<MultiFunctionRelayManual> l = JsonUtil.fromJson(content,
                        new TypeToken<List<MultiFunctionRelayManual>>() {
                        }.getType());
                // No reply is sent from onReceive. switchRelayByType hands its outcome to the
                // listener, so the reply goes out whenever the controller calls response().
                mFunctionRelayController.switchRelayByType(l, context.getSource(),
                        context.getOrderId(), new ResponseListener() {
                            // Keeps the originating cloud context so the reply is routed to this
                            // request. A null ResponseResult sends no reply at all.
                            private RequestContext requestContext = context;
                            private String requestBody = content;

                            @Override
                            public void response(ResponseResult responseResult) {
                                if (null != responseResult) {
                                    mICloudControlHandler.response(requestContext, responseResult.statusCode,
                                            responseResult.result);
                                }
                            }
                        });
            }
        };
        // Registered under tag MANUAL_FUNCTIONPOWER with byte 4. The local receiver lsl0103 uses
        // the same tag but calls switchRelayByIndex instead of switchRelayByType.
        mICloudControlHandler.inject(lshManual, new RequestCommand(262227, "MANUAL_FUNCTIONPOWER",
                (byte) 4));
        // Cloud switch that uses the wrapper form. The body is a FunctionRelayControl holding
        // MultiFunctionRelayByCloud items. Like lshManual, it replies through a listener rather
        // than a return value.
        CloudControlReceiver lshAuto = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, final String content) {
                FunctionRelayControl<MultiFunctionRelayByCloud> l = JsonUtil.fromJson(content,
                        new TypeToken<FunctionRelayControl<MultiFunctionRelayByCloud>>() {
                        }.getType());
                // oldSwitchRelayByCloud receives the request source and order id along with the
                // parsed wrapper, and reports through the listener.
                mFunctionRelayController.oldSwitchRelayByCloud(l, context.getSource(),
                        context.getOrderId(), new ResponseListener() {
                            // The captured context ties the asynchronous reply back to this cloud
                            // request.
                            private RequestContext requestContext = context;
                            private String requestBody = content;

                            @Override
                            public void response(ResponseResult
                                                         responseResult) {
                                if (null != responseResult) {
                                    mICloudControlHandler.response(requestContext, responseResult.statusCode,
                                            responseResult.result);
                                }
                            }
                        });
            }
        };
        // Registered with an empty tag, unlike the named commands, so the numeric code is the only
        // identifier given.
        mICloudControlHandler.inject(lshAuto, new RequestCommand(17039426, "",
                (byte) 4));
        // Sets function-relay policy from a FunctionRelayControl of FunctionRelayPolicyByCloud.
        // The call is synchronous, so the reply is sent directly from onReceive. Only the source
        // is passed, not the order id.
        CloudControlReceiver lshPlolicy = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                FunctionRelayControl<FunctionRelayPolicyByCloud> l = JsonUtil.fromJson(content,
                        new TypeToken<FunctionRelayControl<FunctionRelayPolicyByCloud>>() {
                        }.getType());
                // A null return means no reply. Every synchronous receiver in this file follows
                // the same null-check rule.
                ResponseResult responseResult = mFunctionRelayController.setFunctionRelayPolicyByCloud(l, context.getSource());
                if (null != responseResult) {
                    mICloudControlHandler.response(context, responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(lshPlolicy, new RequestCommand(33816642, "", (byte) 4));
        // Cloud status query for all relays. The body is ignored, and only the request source is
        // forwarded to getAllRelayStatus.
        CloudControlReceiver lshRelayStatus = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mFunctionRelayController.getAllRelayStatus(context.getSource());
                if (null != responseResult) {
                    mICloudControlHandler.response(context, responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        // Byte 5 here, where the state-changing cloud commands above use byte 4.
        mICloudControlHandler.inject(lshRelayStatus, new RequestCommand(67436610, "", (byte) 5));
        // Cloud function-power status query. getFunctionRelayStatus takes no arguments, so neither
        // the body nor the source of the request is used.
        CloudControlReceiver lshFunctionPowerStatus = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mFunctionRelayController.getFunctionRelayStatus();
                if (null != responseResult) {
                    mICloudControlHandler.response(context, responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        // Uses tag STATUS_FUNCTIONPOWER, which is shared with the local receiver lsl0103Status.
        mICloudControlHandler.inject(lshFunctionPowerStatus, new RequestCommand(327765,
                "STATUS_FUNCTIONPOWER", (byte) 5));
        // Cloud query for function-relay policy through getFunctionRelayPolicy. This is a
        // different call from getPowerPolicy, used by lshGetPolicy.
        CloudControlReceiver lshPolicy = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mFunctionRelayController.getFunctionRelayPolicy();
                if (null != responseResult) {
                    mICloudControlHandler.response(context, responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(lshPolicy, new RequestCommand(33882178, "", (byte) 5));
        // Sets function-relay policy by type from a JSON array of
        // MultiFunctionRelayResponsePolicy, forwarding both source and order id. The local
        // receiver lsl0104Policy does the same call.
        CloudControlReceiver lshFunctionPowerPolicy = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, final String content) {
                List<MultiFunctionRelayResponsePolicy> l = JsonUtil.fromJson(content,
                        new TypeToken<List<MultiFunctionRelayResponsePolicy>>() {
                        }.getType());
                ResponseResult responseResult = mFunctionRelayController.setFunctionRelayPolicyByType(l, context.getSource(), context.getOrderId());
                if (null != responseResult) {
                    mICloudControlHandler.response(context, responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        // The POLICY_FUNCTIONPOWER setter and the getter registered below share the tag. They
        // differ in the numeric code and in the byte, 4 versus 5.
        mICloudControlHandler.inject(lshFunctionPowerPolicy, new RequestCommand(262228, "POLICY_FUNCTIONPOWER",
                (byte) 4));
        // Cloud getter under POLICY_FUNCTIONPOWER. It returns getPowerPolicy with no request data,
        // and the body is ignored.
        CloudControlReceiver lshGetPolicy = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mFunctionRelayController.getPowerPolicy();
                if (null != responseResult) {
                    mICloudControlHandler.response(context, responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(lshGetPolicy, new RequestCommand(327764,
                "POLICY_FUNCTIONPOWER",
                (byte) 5));
        // Local counterpart of lshRelayStatus. The local RequestContext is written fully qualified
        // because the simple name RequestContext already refers to the imported cloud type.
        LocalControlReceiver lsl0102Status = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String extendInfo) {
                ResponseResult responseResult = mFunctionRelayController.getAllRelayStatus(context.getSource());
                if (null != responseResult) {
                    mILocalControlHandler.response(
                            context
                            , responseResult.statusCode
                            , responseResult.result);
                }
            }
        };
        // Local commands take two bytes, a short and a tag. Short 66 is reused by five local
        // commands with byte pairs (4,5), (2,5), (1,4), (1,5) and (2,4), so only the byte pair
        // tells these registrations apart.
        mILocalControlHandler.inject(lsl0102Status,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 4, (byte) 5, (short) 66, ""));

        // Local function-power status query. The extendInfo body is ignored, as it is in the cloud
        // version.
        LocalControlReceiver lsl0103Status = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String extendInfo) {
                ResponseResult responseResult = mFunctionRelayController.getFunctionRelayStatus();
                if (null != responseResult) {
                    mILocalControlHandler.response(
                            context
                            , responseResult.statusCode
                            , responseResult.result);
                }
            }
        };
        // Short 85 with tag STATUS_FUNCTIONPOWER, matching the tag of the cloud status receiver.
        mILocalControlHandler.inject(lsl0103Status,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 0, (byte) 5, (short) 85,
                        "STATUS_FUNCTIONPOWER"));
        // Local policy read through getFunctionRelayPolicy, registered under short 66 with bytes
        // (2,5). The setter lsl0103Policy uses (2,4).
        LocalControlReceiver lsl016Policy = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String extendInfo) {
                ResponseResult responseResult = mFunctionRelayController.getFunctionRelayPolicy();
                if (null != responseResult) {
                    mILocalControlHandler.response(
                            context
                            , responseResult.statusCode
                            , responseResult.result);
                }
            }
        };
        // Has the same short 66 as lsl0102Status, but a different leading byte.
        mILocalControlHandler.inject(lsl016Policy,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 2, (byte) 5, (short) 66, ""));

        // Local policy set by type. Local receivers get their JSON in extendInfo, which is parsed
        // here as a MultiFunctionRelayResponsePolicy list and passed on without a null check.
        LocalControlReceiver lsl0104Policy = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, final String extendInfo) {
                List<MultiFunctionRelayResponsePolicy> l = JsonUtil.
                        fromJson(extendInfo, new TypeToken<List<MultiFunctionRelayResponsePolicy>>() {
                        }.getType());
                ResponseResult responseResult = mFunctionRelayController.setFunctionRelayPolicyByType(
                        l, context.getSource(), context.getOrderId());
                if (null != responseResult) {
                    mILocalControlHandler.response(
                            context
                            , responseResult.statusCode
                            , responseResult.result);
                }
            }
        };
        // Shares short 84 and tag POLICY_FUNCTIONPOWER with the getter below, separated only by
        // the second byte, 4 versus 5.
        mILocalControlHandler.inject(lsl0104Policy,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 0, (byte) 4, (short) 84,
                        "POLICY_FUNCTIONPOWER"));
        // Local getter for getPowerPolicy. It ignores the body, as its cloud counterpart
        // lshGetPolicy does.
        LocalControlReceiver lsl0104GetPolicy = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String extendInfo) {
                ResponseResult responseResult = mFunctionRelayController.getPowerPolicy();
                if (null != responseResult) {
                    mILocalControlHandler.response(
                            context
                            , responseResult.statusCode
                            , responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0104GetPolicy,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 0, (byte) 5, (short) 84,
                        "POLICY_FUNCTIONPOWER"));
        // Local manual switch. It parses the same MultiFunctionRelayManual list as the cloud
        // lshManual, but calls switchRelayByIndex, and its reply arrives asynchronously through
        // the listener.
        LocalControlReceiver lsl0103 = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, final String extendInfo) {
                List<MultiFunctionRelayManual> l = JsonUtil.fromJson(extendInfo,
                        new TypeToken<List<MultiFunctionRelayManual>>() {
                        }.getType());
                // The controller receives source and order id, and reports its result later by
                // calling the listener.
                mFunctionRelayController.switchRelayByIndex(l, context.getSource(),
                        context.getOrderId(), new ResponseListener() {
                            // The local context is kept so the reply goes back through
                            // mILocalControlHandler to this session request.
                            private nova.android.localsessioncomponent.external.contract.
                                    RequestContext requestContext = context;
                            private String reqBody = extendInfo;

                            @Override
                            public void response(ResponseResult responseResult) {
                                if (null != responseResult) {
                                    mILocalControlHandler.response(requestContext, responseResult.statusCode,
                                            responseResult.result);
                                }
                            }
                        });
            }
        };
        // Short 83 with tag MANUAL_FUNCTIONPOWER and byte 4.
        mILocalControlHandler.inject(lsl0103,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 0, (byte) 4, (short) 83,
                        "MANUAL_FUNCTIONPOWER"));
        // Local switch in wrapper form. The FunctionRelayControl holds MultiFunctionRelayManual
        // items, whereas the cloud wrapper form holds MultiFunctionRelayByCloud.
        LocalControlReceiver lsl0102 = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, final String extendInfo) {
                FunctionRelayControl<MultiFunctionRelayManual> l = JsonUtil.fromJson(extendInfo,
                        new TypeToken<FunctionRelayControl<MultiFunctionRelayManual>>() {
                        }.getType());
                // oldSwitchRelayByLocal also answers asynchronously, through the listener.
                mFunctionRelayController.oldSwitchRelayByLocal(l, context.getSource(),
                        context.getOrderId(), new ResponseListener() {
                            // The captured context routes the delayed reply to the originating
                            // local request.
                            private nova.android.localsessioncomponent.external.contract.
                                    RequestContext requestContext = context;
                            private String reqBody = extendInfo;

                            @Override
                            public void response(
                                    ResponseResult
                                            responseResult) {
                                if (null != responseResult) {
                                    mILocalControlHandler.response(requestContext, responseResult.statusCode,
                                            responseResult.result);
                                }
                            }
                        });
            }
        };
        // Short 66 with bytes (1,4). Its paired read, lsl0103Manual, uses (1,5).
        mILocalControlHandler.inject(lsl0102,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 1, (byte) 4, (short) 66, ""));
        // Local-only read of the manual switch state. No cloud receiver in this file calls
        // getFunctionRelayManualStatus.
        LocalControlReceiver lsl0103Manual = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String extendInfo) {
                ResponseResult responseResult = mFunctionRelayController.getFunctionRelayManualStatus();
                if (null != responseResult) {
                    mILocalControlHandler.response(
                            context
                            , responseResult.statusCode
                            , responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0103Manual,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 1, (byte) 5, (short) 66, ""));
        // Local policy set in wrapper form. The body is a FunctionRelayControl of
        // FunctionRelayPolicy and goes to setFunctionRelayPolicy, the non-cloud variant, with only
        // the source.
        LocalControlReceiver lsl0103Policy = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, final String extendInfo) {
                FunctionRelayControl<FunctionRelayPolicy> l = JsonUtil.fromJson(extendInfo,
                        new TypeToken<FunctionRelayControl<FunctionRelayPolicy>>() {
                        }.getType());
                ResponseResult responseResult = mFunctionRelayController.
                        setFunctionRelayPolicy(l, context.getSource());
                if (null != responseResult) {
                    mILocalControlHandler.response(
                            context
                            , responseResult.statusCode
                            , responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0103Policy,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 2, (byte) 4, (short) 66, ""));
        // Local native-relay configuration. RelayStatusBean is not generic, so a class literal is
        // enough for fromJson and no TypeToken is needed.
        LocalControlReceiver lsl0104Config = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String extendInfo) {
                // The parsed bean, source and order id go straight to the controller, and its
                // synchronous result becomes the reply.
                ResponseResult result = mNativeRelayLoController.configNativeRelay(JsonUtil.fromJson
                        (extendInfo, RelayStatusBean.class), context.getSource(), context.getOrderId());
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0104Config,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 0, (byte) 4, (short) 88, "STATUS_RELAYPOWER"));
        // Local native-relay status read. The body is ignored.
        LocalControlReceiver lsl0105 = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String extendInfo) {
                ResponseResult result = mNativeRelayLoController.getNativeRelayStatus();
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // Shares short 88 and tag STATUS_RELAYPOWER with lsl0104Config, differing only in the
        // second byte.
        mILocalControlHandler.inject(lsl0105,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 0, (byte) 5, (short) 88, "STATUS_RELAYPOWER"));
        // Local native-relay switch by type from a RelayInfoBean list. Unlike the function-relay
        // switches, it returns its result directly, so no listener is involved.
        LocalControlReceiver lsl0106Manual = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String extendInfo) {
                List<RelayInfoBean> relayInfoBeans = JsonUtil.fromJson(extendInfo,
                        new TypeToken<List<RelayInfoBean>>() {
                        }.getType());
                ResponseResult result = mNativeRelayLoController.switchNativeRelayByType(relayInfoBeans, context.getSource(), context.getOrderId());
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0106Manual,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 0, (byte) 4, (short) 86, "MANUAL_RELAYPOWER"));
        // Older local native-relay switch. The body is parsed as one NativeRelayData object, not a
        // list.
        LocalControlReceiver lsl0107 = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String extendInfo) {
                ResponseResult result = mNativeRelayLoController.oldSwitchNativeRelay
                        (JsonUtil.fromJson(extendInfo, NativeRelayData.class), context.getSource(), context.getOrderId());
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0107,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 0, (byte) 4, (short) 82, ""));
        // Older local status read, paired with lsl0107 under short 82 with an empty tag.
        LocalControlReceiver lsl0108 = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String extendInfo) {
                ResponseResult result = mNativeRelayLoController.oldGetNativeRelayStatus();
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0108,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 0, (byte) 5, (short) 82, ""));
        // Local read of the native-relay policy. The body is ignored.
        LocalControlReceiver lsl0107Policy = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String extendInfo) {
                ResponseResult result = mNativeRelayLoController.getNativeRelayPolicy();
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0107Policy,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 0, (byte) 5, (short) 87, "POLICY_RELAYPOWER"));
        // Local native-relay policy set. The body is a PowerCondition list, sent with source and
        // order id to setNativeRelayPolicy.
        LocalControlReceiver lsl0107SetPolicy = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String extendInfo) {
                List<PowerCondition> powerConditions = JsonUtil.fromJson(extendInfo,
                        new TypeToken<List<PowerCondition>>() {
                        }.getType());
                ResponseResult result = mNativeRelayLoController.setNativeRelayPolicy(powerConditions, context.getSource(), context.getOrderId());
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0107SetPolicy,
                new nova.android.localsessioncomponent.external.contract.RequestCommand(
                        (byte) 0, (byte) 4, (short) 87, "POLICY_RELAYPOWER"));


        // Cloud counterpart of lsl0104Config. It parses the same RelayStatusBean and calls the
        // same controller method, but replies through the cloud handler.
        CloudControlReceiver lsh0404Config = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult result = mNativeRelayLoController.configNativeRelay(JsonUtil.
                        fromJson(content, RelayStatusBean.class), context.getSource(), context.getOrderId());
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // Uses tag STATUS_RELAYPOWER with byte 4. The status read below uses the same tag with
        // byte 5.
        mICloudControlHandler.inject(lsh0404Config, new RequestCommand(262232, "STATUS_RELAYPOWER", (byte) 4));

        // Cloud native-relay status read. It returns the same data as the local lsl0105.
        CloudControlReceiver lsh0405Status = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult result = mNativeRelayLoController.getNativeRelayStatus();
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(lsh0405Status, new RequestCommand(327768, "STATUS_RELAYPOWER", (byte) 5));

        // Cloud native-relay switch by type from a RelayInfoBean list. It gets a synchronous
        // result, like lsl0106Manual.
        CloudControlReceiver lsh0406Manual = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                List<RelayInfoBean> info = JsonUtil.fromJson(content,
                        new TypeToken<List<RelayInfoBean>>() {
                        }.getType());
                ResponseResult result = mNativeRelayLoController.switchNativeRelayByType(info, context.getSource(), context.getOrderId());
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(lsh0406Manual, new RequestCommand(262230, "MANUAL_RELAYPOWER", (byte) 4));

        // Older cloud native-relay switch. It parses a single NativeRelayData object and shares
        // the controller method with the local lsl0107.
        CloudControlReceiver lsh0402 = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult result = mNativeRelayLoController.
                        oldSwitchNativeRelay(JsonUtil.
                                fromJson(content, NativeRelayData.class), context.getSource(), context.getOrderId());
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // Registered with an empty tag, as the older local native-relay commands are.
        mICloudControlHandler.inject(lsh0402, new RequestCommand(262226, "", (byte) 4));

        // Older cloud status read, paired with lsh0402. The body is ignored.
        CloudControlReceiver lsh0402Status = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult result = mNativeRelayLoController.oldGetNativeRelayStatus();
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(lsh0402Status, new RequestCommand(327762, "", (byte) 5));
        // Cloud read of the native-relay policy through getNativeRelayPolicy.
        CloudControlReceiver lsh0407Polciy = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult result = mNativeRelayLoController.getNativeRelayPolicy();
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(lsh0407Polciy, new RequestCommand(327767, "POLICY_RELAYPOWER", (byte) 5));
        // Cloud native-relay policy set from a PowerCondition list. It is identical to
        // lsl0107SetPolicy apart from the reply handler.
        CloudControlReceiver lsh0407SetPolciy = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                List<PowerCondition> pl = JsonUtil.fromJson(content,
                        new TypeToken<List<PowerCondition>>() {
                        }.getType());
                ResponseResult result = mNativeRelayLoController.setNativeRelayPolicy(pl, context.getSource(), context.getOrderId());
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(lsh0407SetPolciy, new RequestCommand(262231, "POLICY_RELAYPOWER", (byte) 4));

        // Local existence check for the external relay. isExternalRelayExisted receives only the
        // order id, not the source, and the body is ignored.
        LocalControlReceiver lsl0111 = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String content) {
                ResponseResult result = mExternalRelayController.isExternalRelayExisted(context.getOrderId());
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0111, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 0, (byte) 5, (short) 116, "EXIST_SOLIDPOWER"));
        // Local external-relay configuration. It reuses RelayStatusBean, the same bean the
        // native-relay config commands parse.
        LocalControlReceiver lsl0112 = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String content) {
                ResponseResult result = mExternalRelayController.configExternalRelay
                        (JsonUtil.fromJson(content, RelayStatusBean.class),
                                context.getSource(), context.getOrderId());
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0112, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 0, (byte) 4, (short) 119, "STATUS_SOLIDPOWER"));
        // Local external-relay status read. It takes no arguments from the request.
        LocalControlReceiver lsl0113 = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String content) {
                ResponseResult result = mExternalRelayController.getExternalRelayStatus();
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0113, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 0, (byte) 5, (short) 119, "STATUS_SOLIDPOWER"));
        // Local external-relay switch by type from a RelayInfoBean list. It returns a synchronous
        // result.
        LocalControlReceiver lsl0115 = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String content) {
                List<RelayInfoBean> list = JsonUtil.fromJson(content,
                        new TypeToken<List<RelayInfoBean>>() {
                        }.getType());
                ResponseResult result = mExternalRelayController.switchExternalRelayByType(list, context.getSource(), context.getOrderId());
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0115, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 0, (byte) 4, (short) 117, "MANUAL_SOLIDPOWER"));
        // Local external-relay policy set from a PowerCondition list, with source and order id.
        LocalControlReceiver lsl0114Policy = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String content) {
                List<PowerCondition> powerConditions = JsonUtil.fromJson(content,
                        new TypeToken<List<PowerCondition>>() {
                        }.getType());
                ResponseResult result = mExternalRelayController.setExternalRelayPolicy(powerConditions, context.getSource(), context.getOrderId());
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0114Policy, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 0, (byte) 4, (short) 118, "POLICY_SOLIDPOWER"));
        // Local external-relay policy read. It shares short 118 and tag POLICY_SOLIDPOWER with the
        // setter above and differs only in the second byte.
        LocalControlReceiver lsl0114 = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String content) {
                ResponseResult result = mExternalRelayController.getExternalRelayPolicy();
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0114, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 0, (byte) 5, (short) 118, "POLICY_SOLIDPOWER"));
        // Cloud existence check, mirroring lsl0111. Only the order id is forwarded.
        CloudControlReceiver lsh051101 = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult result = mExternalRelayController.isExternalRelayExisted(context.getOrderId());
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(lsh051101, new RequestCommand(327796, "EXIST_SOLIDPOWER", (byte) 5));
        // Cloud external-relay configuration from a RelayStatusBean, mirroring lsl0112.
        CloudControlReceiver lsh0511 = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult result = mExternalRelayController.configExternalRelay
                        (JsonUtil.fromJson(content, RelayStatusBean.class),
                                context.getSource(), context.getOrderId());
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(lsh0511, new RequestCommand(262263, "STATUS_SOLIDPOWER", (byte) 4));
        // Cloud external-relay status read. The body is ignored.
        CloudControlReceiver lsh051201 = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult result = mExternalRelayController.getExternalRelayStatus();
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(lsh051201, new RequestCommand(327799, "STATUS_SOLIDPOWER", (byte) 5));

        // Cloud external-relay switch by type. It gives a synchronous reply from the returned
        // ResponseResult.
        CloudControlReceiver lsh0513 = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                List<RelayInfoBean> list = JsonUtil.fromJson(content,
                        new TypeToken<List<RelayInfoBean>>() {
                        }.getType());
                ResponseResult result = mExternalRelayController.switchExternalRelayByType(list, context.getSource(), context.getOrderId());
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(lsh0513, new RequestCommand(262261, "MANUAL_SOLIDPOWER", (byte) 4));
        // Cloud external-relay policy set from a PowerCondition list.
        CloudControlReceiver lsh0514 = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                List<PowerCondition> powerConditions = JsonUtil.fromJson(content,
                        new TypeToken<List<PowerCondition>>() {
                        }.getType());
                ResponseResult result = mExternalRelayController.setExternalRelayPolicy(powerConditions, context.getSource(), context.getOrderId());
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }

            }
        };
        mICloudControlHandler.inject(lsh0514, new RequestCommand(262262, "POLICY_SOLIDPOWER", (byte) 4));
        // Cloud external-relay policy read. It is registered under POLICY_SOLIDPOWER with byte 5,
        // where the setter uses byte 4.
        CloudControlReceiver lsh0514Policy = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult result = mExternalRelayController.getExternalRelayPolicy();
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(lsh0514Policy, new RequestCommand(327798, "POLICY_SOLIDPOWER", (byte) 5));

        // Local power-mode set. The body is parsed as one PowerMode object and passed with source
        // and order id.
        LocalControlReceiver lsl0116 = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String content) {
                ResponseResult result = mPowerLoController.setPowerMode
                        (JsonUtil.fromJson(content, PowerMode.class),
                                context.getSource(), context.getOrderId());
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0116, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 0, (byte) 4, (short) 98, "MODE_POWER"));
        // Local power-mode read. The body is ignored.
        LocalControlReceiver lsl0116get = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext context, String content) {
                ResponseResult result = mPowerLoController.getPowerMode();
                if (null != result) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(lsl0116get, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 0, (byte) 5, (short) 98, "MODE_POWER"));


        // Cloud power-mode set. It is the same call as lsl0116, with the reply sent through the
        // cloud handler.
        CloudControlReceiver lsh0522 = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult result = mPowerLoController.setPowerMode
                        (JsonUtil.fromJson(content, PowerMode.class),
                                context.getSource(), context.getOrderId());
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(lsh0522, new RequestCommand(262242, "MODE_POWER", (byte) 4));
        // Cloud power-mode read, registered under MODE_POWER with byte 5.
        CloudControlReceiver lsh0522get = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult result = mPowerLoController.getPowerMode();
                if (null != result) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(lsh0522get, new RequestCommand(327778, "MODE_POWER", (byte) 5));

        // Called last, after the listener and every receiver are registered, on the same mModule
        // instance the time listener forwards to.
        mModule.onCreate();
    }

    /**
     * Only clears mModule. The controllers, the handler references, the injected receivers and the
     * time listener are left in place, so receivers still reach the controllers after release.
     */
    @Override
    public void release() {
        mModule = null;
    }

    /**
     * The module name reported to the framework.
     */
    @Override
    public String getName() {
        return "PowerModule";
    }

    /**
     * Fixed priority value returned to the framework.
     */
    @Override
    public int getPriority() {
        return 2;
    }

    /**
     * Fixed init mode value returned to the framework.
     */
    @Override
    public int initMode() {
        return 1;
    }
}
