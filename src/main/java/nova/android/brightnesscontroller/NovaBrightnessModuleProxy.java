/*
 * Builds the brightness module and wires it to the device's control channels when the module
 * framework calls init. It creates the module and its controllers with new and looks up the time,
 * Lora, HDMI, care, local, cloud and sub-board services through NRouter. It then records the
 * device types that lack certain brightness features and registers anonymous listeners and
 * receivers, each of which parses a request's JSON or bytes and forwards it to one controller.
 * Local and cloud commands are registered in pairs for the same eight operations and answer
 * through the handler they came from. The module's onCreate runs last, and release only clears the
 * module reference.
 */
package nova.android.brightnesscontroller;

import com.google.gson.reflect.TypeToken;

import nova.android.brightnesscontroller.bean.BrightnessPolicyParams;
import nova.android.brightnesscontroller.bean.ModeInfo;
import nova.android.brightnessservice.external.bean.BrightnessArguments;
import nova.android.brightnessservice.external.bean.BrightnessPolicy;
import nova.android.careservice.external.api.ICareAncientControlHandler;
import nova.android.careservice.external.contract.CareAncientControlReceiver;
import nova.android.careservice.external.contract.CareRequestContext;
import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.commonlibrary.bean.RatioBean;
import nova.android.commonlibrary.bean.ValueBean;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.hdmicomponent.external.bean.HdmiContext;
import nova.android.hdmicomponent.external.contract.IHdmiInjector;
import nova.android.hdmicomponent.external.contract.IHdmiReceiver;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.loraservice.external.api.ILoraBusinessReceiver;
import nova.android.loraservice.external.api.ILoraChangedApi;
import nova.android.loraservice.external.api.ILoraChangedListener;
import nova.android.loraservice.external.api.ILoraControllerInject;
import nova.android.loraservice.external.api.LoraRequestContext;
import nova.android.loraservice.external.bean.LoraModeBean;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.spliceservice.external.bean.SubBoardContext;
import nova.android.spliceservice.external.bean.Tag;
import nova.android.spliceservice.external.contract.ISubBoardBusinessReceiver;
import nova.android.spliceservice.external.contract.ISubBoardControllerInject;
import nova.android.timeservice.external.api.TimeChangeApi;
import nova.android.timeservice.external.contract.OnTimeChangeListener;
import nova.android.toolscomponent.JsonUtil;

public class NovaBrightnessModuleProxy implements IModuleSyringe {

    /**
     * The module this proxy drives: created at the start of init, started by onCreate at its end
     * and cleared by release. The time and Lora listeners read this field on every call, so they
     * stop forwarding once it is null.
     */
    private BrightnessModule mModule;

    public ConfigurationManager mConfigurationManager;

    public BrightnessModule mBrightnessModule;

    public TimeChangeApi mTimeChangeApi;

    public ILoraChangedApi mILoraChangedApi;

    /**
     * The controllers are built with new in init, and each receiver registered there calls
     * straight into one of them.
     */
    public BrightnessHdmiController mBrightnessHdmiController;

    public IHdmiInjector mIHdmiInjector;

    public BrightnessLoraController mBrightnessLoraController;

    public ILoraControllerInject mILoraControllerInject;

    public BrightnessCareAncientController mBrightnessCareAncientController;

    public ICareAncientControlHandler mICareAncientControlHandler;

    public BrightnessLoController mBrightnessLoController;

    /**
     * Each of these handlers is used twice per command: inject registers a receiver, and response
     * sends that receiver's status code and result back with the original request context.
     */
    public ILocalControlHandler mILocalControlHandler;

    public ICloudControlHandler mICloudControlHandler;

    public BrightnessSubBoardController mBrightnessSubBoardController;

    public ISubBoardControllerInject mISubBoardControllerInject;


    /**
     * Every field is assigned before any receiver is registered, because the anonymous classes
     * read these fields when a request arrives and would find null if a request came in earlier;
     * mModule.onCreate runs only after all registrations.
     */
    @Override
    public void init() {
        // Initialize a real component.
        mModule = new BrightnessModule();
        // ConfigurationManager is reached through its shared INSTANCE, so the unsupported-type
        // entries added below are recorded in that single object.
        mConfigurationManager = ConfigurationManager.INSTANCE;

        // Autowired all fields whose field type are BrightnessModule.
        mBrightnessModule = new BrightnessModule();



        // Autowired all fields whose field type are TimeChangeApi.
        mTimeChangeApi = NRouter.getInstance().navigation(TimeChangeApi.class);



        // Autowired all fields whose field type are ILoraChangedApi.
        mILoraChangedApi = NRouter.getInstance().navigation(ILoraChangedApi.class);



        // Autowired all fields whose field type are BrightnessHdmiController.
        mBrightnessHdmiController = new BrightnessHdmiController();



        // Autowired all fields whose field type are IHdmiInjector.
        mIHdmiInjector = NRouter.getInstance().navigation(IHdmiInjector.class);



        // Autowired all fields whose field type are BrightnessLoraController.
        mBrightnessLoraController = new BrightnessLoraController();



        // Autowired all fields whose field type are ILoraControllerInject.
        mILoraControllerInject = NRouter.getInstance().navigation(ILoraControllerInject.class);



        // Autowired all fields whose field type are BrightnessCareAncientController.
        mBrightnessCareAncientController = new BrightnessCareAncientController();



        // Autowired all fields whose field type are ICareAncientControlHandler.
        mICareAncientControlHandler = NRouter.getInstance().navigation(ICareAncientControlHandler.class);



        // Autowired all fields whose field type are BrightnessLoController.
        mBrightnessLoController = new BrightnessLoController();



        // Autowired all fields whose field type are ILocalControlHandler.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);



        // Autowired all fields whose field type are ICloudControlHandler.
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);



        // Autowired all fields whose field type are BrightnessSubBoardController.
        mBrightnessSubBoardController = new BrightnessSubBoardController();



        // Autowired all fields whose field type are ISubBoardControllerInject.
        mISubBoardControllerInject = NRouter.getInstance().navigation(ISubBoardControllerInject.class);



        // Device types that do not support these brightness features
        mConfigurationManager.injectUnsupportedType("LIGHT", DeviceType.LCB2K, DeviceType.TC300);
        // Each call pairs a feature key with the device types that lack it; all five keys list
        // LCB2K and TC300.
        mConfigurationManager.injectUnsupportedType("Brightness.CompleteCron", DeviceType.LCB2K, DeviceType.TC300);
        mConfigurationManager.injectUnsupportedType("Brightness.FloatValue", DeviceType.LCB2K, DeviceType.TC300);
        mConfigurationManager.injectUnsupportedType("Brightness.Validity", DeviceType.LCB2K, DeviceType.TC300);
        // SupportPeriod is the only key here that also lists LCB4K.
        mConfigurationManager.injectUnsupportedType("Brightness.SupportPeriod", DeviceType.TC300, DeviceType.LCB2K, DeviceType.LCB4K);

        // Only long-term time changes reach the module; short-term changes and time zone changes
        // are accepted and ignored.
        OnTimeChangeListener onTimeChangeListener = new OnTimeChangeListener() {
            @Override
            public void onTimeChangedInShortTerm(long timeDetla) {

            }

            @Override
            public void onTimeChangedInLongTerm(long timeDetla) {
                // The field is read once into a local, so the null check and the call see the same
                // object even if release clears mModule in between.
                BrightnessModule module = mModule;
                if (module != null) {
                    module.onTimeChangedInLongTerm();
                }
            }

            @Override
            public void onTimeZoneChanged(String timeZone) {

            }
        };
        mTimeChangeApi.addTimeChangedListener(onTimeChangeListener);

        ILoraChangedListener iLoraChangedListener = new ILoraChangedListener() {
            @Override
            public void loraChanged(boolean status, LoraModeBean loraMode, boolean isNumMode) {
                BrightnessModule module = mModule;
                if (module != null) {
                    // The arguments are reordered here: the listener supplies status, loraMode,
                    // isNumMode, and the module takes loraMode first, then status, then isNumMode.
                    module.onLoraChange(loraMode, status, isNumMode);
                }
            }
        };
        // The same 24 is the key for the Lora controller registration below and the third field of
        // every local command in this method.
        mILoraChangedApi.addLoraChangedListener((short) 24, iLoraChangedListener);

        IHdmiReceiver iHdmiReceiver = new IHdmiReceiver() {
            @Override
            public void receive(HdmiContext context, String json) {
                // The TypeToken keeps ValueBean's Integer type argument for the Gson parse, which
                // a plain Class could not carry; the result is cast to the raw ValueBean and
                // passed to the controller together with the request's source.
                mBrightnessHdmiController.setBrightness(context.getSource(), (ValueBean) JsonUtil.fromJson(json, new TypeToken<ValueBean<Integer>>() {}.getType()));
            }
        };
        int autoMatchResult = 268435458;
        mIHdmiInjector.inject(autoMatchResult, iHdmiReceiver);

        ILoraBusinessReceiver iLoraBusinessReceiver = new ILoraBusinessReceiver() {
            @Override
            public void onReceived(LoraRequestContext context, byte[] datas) {
                LoraRequestContext loraRequestContext = context;
                // The request's parameter, its source and the raw byte payload go to the
                // controller untouched; the proxy does no parsing for Lora business traffic.
                mBrightnessLoraController.setBrightness(loraRequestContext.getParam(), loraRequestContext.getSource(), datas);
            }
        };
        mILoraControllerInject.inject((short) 24, iLoraBusinessReceiver);

        CareAncientControlReceiver receiver = new CareAncientControlReceiver() {
            @Override
            public void onReceive(CareRequestContext requestContext) {
                // Only isSyncToServer and getSn are taken from the care request; the receiver is
                // registered with the value 6 below.
                mBrightnessCareAncientController.onReceiveBrightnessSyncInfo(requestContext.isSyncToServer(), requestContext.getSn());
            }
        };
        mICareAncientControlHandler.inject(receiver, 6);

        // Local Remote--Brightness set mode
        LocalControlReceiver removeReceiverSetMode = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String value) {
                // Every local and cloud receiver follows this shape: parse value into the bean the
                // controller expects, call the controller with the request's source, and reply
                // only when the result is non-null, so a null result leaves the request without a
                // response from here.
                ResponseResult responseResult = mBrightnessLoController.setMode(JsonUtil.fromJson(value, ModeInfo.class), requestContext.getSource());
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Local commands are built from a group byte, an operation byte, 24 and a key string. In
        // this method set operations use 4 and get operations use 5, and the group byte pairs
        // them: 3 mode, 1 manual brightness, 2 policy, 0 env arguments.
        RequestCommand requestCommand = new RequestCommand((byte) 3, (byte) 4, (short) 24, "");
        mILocalControlHandler.inject(removeReceiverSetMode, requestCommand);

        // Local Remote--Brightness get mode
        LocalControlReceiver removeReceiverGetMode = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String value) {
                // getMode ignores both the request body and its source.
                ResponseResult responseResult = mBrightnessLoController.getMode();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        RequestCommand requestCommandGetMode = new RequestCommand((byte) 3, (byte) 5, (short) 24, "");
        mILocalControlHandler.inject(removeReceiverGetMode, requestCommandGetMode);

        // Local Remote--Brightness manual by calculate
        LocalControlReceiver removeReceiverCalculate = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String value) {
                // Unlike the other handlers, setBrightness replies through a callback: the
                // response goes out when the controller invokes resultBack, and only for a
                // non-null result.
                mBrightnessLoController.setBrightness((RatioBean) JsonUtil.fromJson(value, new TypeToken<RatioBean<Float>>() {}.getType()), requestContext.getSource(), resultBack -> {
                    if (resultBack != null) {
                        mILocalControlHandler.response(requestContext, resultBack.statusCode, resultBack.result);
                    }
                });
            }
        };
        // Set and get for manual brightness share the key MANUAL_BRIGHTNESS and differ only in the
        // operation byte, 4 versus 5.
        RequestCommand requestCommandCalculate = new RequestCommand((byte) 1, (byte) 4, (short) 24, "MANUAL_BRIGHTNESS");
        mILocalControlHandler.inject(removeReceiverCalculate, requestCommandCalculate);

        // Local Remote--Brightness get calculate
        LocalControlReceiver removeReceiverGetCalculate = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String value) {
                // getBrightness, like getMode, takes nothing from the request.
                ResponseResult responseResult = mBrightnessLoController.getBrightness();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        RequestCommand requestCommandGetCalculate = new RequestCommand((byte) 1, (byte) 5, (short) 24, "MANUAL_BRIGHTNESS");
        mILocalControlHandler.inject(removeReceiverGetCalculate, requestCommandGetCalculate);

        // Local Remote--Brightness set policy
        LocalControlReceiver removeReceiverSetPolicy = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String value) {
                ResponseResult responseResult = mBrightnessLoController.setPolicy(JsonUtil.fromJson(value, BrightnessPolicy.class), requestContext.getSource());
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        RequestCommand requestCommandSetPolicy = new RequestCommand((byte) 2, (byte) 4, (short) 24, "POLICY_BRIGHTNESS");
        mILocalControlHandler.inject(removeReceiverSetPolicy, requestCommandSetPolicy);

        // Local Remote--Brightness get policy
        LocalControlReceiver removeReceiverGetPolicy = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String value) {
                // Although this is a read, the body is still parsed into BrightnessPolicyParams
                // and passed along with the source.
                ResponseResult responseResult = mBrightnessLoController.getPolicy(JsonUtil.fromJson(value, BrightnessPolicyParams.class), requestContext.getSource());
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        RequestCommand requestCommandGetPolicy = new RequestCommand((byte) 2, (byte) 5, (short) 24, "POLICY_BRIGHTNESS");
        mILocalControlHandler.inject(removeReceiverGetPolicy, requestCommandGetPolicy);

        // Local Remote--Brightness get env config
        LocalControlReceiver removeReceiverGetEnvArgs = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String value) {
                // The env-arguments read uses only the request's source; the body is ignored.
                ResponseResult responseResult = mBrightnessLoController.getEnvBrightnessArgs(requestContext.getSource());
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Env-argument commands use group byte 0, and their get (5) is registered before their set
        // (4), the reverse of the other pairs; the cloud side keeps the same order.
        RequestCommand requestCommandGetEnvArgs = new RequestCommand((byte) 0, (byte) 5, (short) 24, "ENV_BRIGHTNESS_ARG");
        mILocalControlHandler.inject(removeReceiverGetEnvArgs, requestCommandGetEnvArgs);

        // Local Remote--Brightness set env config
        LocalControlReceiver removeReceiverSetEnvArgs = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String value) {
                ResponseResult responseResult = mBrightnessLoController.setEnvBrightnessArgs(JsonUtil.fromJson(value, BrightnessArguments.class), requestContext.getSource());
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        RequestCommand requestCommandSetEnvArgs = new RequestCommand((byte) 0, (byte) 4, (short) 24, "ENV_BRIGHTNESS_ARG");
        mILocalControlHandler.inject(removeReceiverSetEnvArgs, requestCommandSetEnvArgs);

        // Cloud Remote--Brightness set mode
        CloudControlReceiver removeReceiverSetModeCloud = new CloudControlReceiver() {
            // The cloud receivers mirror the local ones call for call. They take the cloud
            // RequestContext, written fully qualified because the local RequestContext name is
            // imported, and reply through mICloudControlHandler.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String value) {
                ResponseResult responseResult = mBrightnessLoController.setMode(JsonUtil.fromJson(value, ModeInfo.class), requestContext.getSource());
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Cloud command codes pack the local triple into one int the same way as the
        // manual-brightness code below: 50593816 is (3 << 24) | (4 << 16) | 24, the local (3, 4,
        // 24), and the byte argument repeats operation 4.
        nova.android.cloudcomponent.external.contract.RequestCommand requestCommandSetModeCloud = new nova.android.cloudcomponent.external.contract.RequestCommand(50593816, "", (byte) 4);
        mICloudControlHandler.inject(removeReceiverSetModeCloud, requestCommandSetModeCloud);

        // Cloud Remote--Brightness get mode
        CloudControlReceiver removeReceiverGetModeCloud = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String value) {
                ResponseResult responseResult = mBrightnessLoController.getMode();
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 50659352 is (3 << 24) | (5 << 16) | 24, matching the local get-mode command (3, 5, 24),
        // with operation 5 repeated in the byte.
        nova.android.cloudcomponent.external.contract.RequestCommand requestCommandGetModeCloud = new nova.android.cloudcomponent.external.contract.RequestCommand(50659352, "", (byte) 5);
        mICloudControlHandler.inject(removeReceiverGetModeCloud, requestCommandGetModeCloud);

        // Cloud Remote--Brightness manual by calculate
        CloudControlReceiver removeReceiverCalculateCloud = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String value) {
                // Same callback pattern as the local manual set: the reply is sent from inside
                // resultBack and skipped for null.
                mBrightnessLoController.setBrightness((RatioBean) JsonUtil.fromJson(value, new TypeToken<RatioBean<Float>>() {}.getType()), requestContext.getSource(), resultBack -> {
                    if (resultBack != null) {
                        mICloudControlHandler.response(requestContext, resultBack.statusCode, resultBack.result);
                    }
                });
            }
        };
        // (1 << 24) | (4 << 16) | 24, the cloud twin of the local (1, 4, 24) command.
        nova.android.cloudcomponent.external.contract.RequestCommand requestCommandCalculateCloud = new nova.android.cloudcomponent.external.contract.RequestCommand(17039384, "MANUAL_BRIGHTNESS", (byte) 4);
        mICloudControlHandler.inject(removeReceiverCalculateCloud, requestCommandCalculateCloud);

        // Cloud Remote--Brightness get calculate
        CloudControlReceiver removeReceiverGetCalculateCloud = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String value) {
                ResponseResult responseResult = mBrightnessLoController.getBrightness();
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 17104920 is (1 << 24) | (5 << 16) | 24, the cloud form of the local (1, 5, 24) command.
        nova.android.cloudcomponent.external.contract.RequestCommand requestCommandGetCalculateCloud = new nova.android.cloudcomponent.external.contract.RequestCommand(17104920, "MANUAL_BRIGHTNESS", (byte) 5);
        mICloudControlHandler.inject(removeReceiverGetCalculateCloud, requestCommandGetCalculateCloud);

        // Cloud Remote--Brightness set policy
        CloudControlReceiver removeReceiverSetPolicyCloud = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String value) {
                ResponseResult responseResult = mBrightnessLoController.setPolicy(JsonUtil.fromJson(value, BrightnessPolicy.class), requestContext.getSource());
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 33816600 is (2 << 24) | (4 << 16) | 24, which pairs with the local set-policy command
        // (2, 4, 24).
        nova.android.cloudcomponent.external.contract.RequestCommand requestCommandSetPolicyCloud = new nova.android.cloudcomponent.external.contract.RequestCommand(33816600, "POLICY_BRIGHTNESS", (byte) 4);
        mICloudControlHandler.inject(removeReceiverSetPolicyCloud, requestCommandSetPolicyCloud);

        // Cloud Remote--Brightness get policy
        CloudControlReceiver removeReceiverGetPolicyCloud = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String value) {
                ResponseResult responseResult = mBrightnessLoController.getPolicy(JsonUtil.fromJson(value, BrightnessPolicyParams.class), requestContext.getSource());
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 33882136 is (2 << 24) | (5 << 16) | 24, the local (2, 5, 24).
        nova.android.cloudcomponent.external.contract.RequestCommand requestCommandGetPolicyCloud = new nova.android.cloudcomponent.external.contract.RequestCommand(33882136, "POLICY_BRIGHTNESS", (byte) 5);
        mICloudControlHandler.inject(removeReceiverGetPolicyCloud, requestCommandGetPolicyCloud);

        // Cloud Remote--Brightness get env config
        CloudControlReceiver removeReceiverGetEnvArgsCloud = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String value) {
                ResponseResult responseResult = mBrightnessLoController.getEnvBrightnessArgs(requestContext.getSource());
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // With group 0 the top byte is zero, so 327704 is just (5 << 16) | 24, the local env get
        // (0, 5, 24).
        nova.android.cloudcomponent.external.contract.RequestCommand requestCommandGetEnvArgsCloud = new nova.android.cloudcomponent.external.contract.RequestCommand(327704, "ENV_BRIGHTNESS_ARG", (byte) 5);
        mICloudControlHandler.inject(removeReceiverGetEnvArgsCloud, requestCommandGetEnvArgsCloud);

        // Cloud Remote--Brightness set env config
        CloudControlReceiver removeReceiverSetEnvArgsCloud = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String value) {
                ResponseResult responseResult = mBrightnessLoController.setEnvBrightnessArgs(JsonUtil.fromJson(value, BrightnessArguments.class), requestContext.getSource());
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 262168 is (4 << 16) | 24, matching the local env set (0, 4, 24).
        nova.android.cloudcomponent.external.contract.RequestCommand requestCommandSetEnvArgsCloud = new nova.android.cloudcomponent.external.contract.RequestCommand(262168, "ENV_BRIGHTNESS_ARG", (byte) 4);
        mICloudControlHandler.inject(removeReceiverSetEnvArgsCloud, requestCommandSetEnvArgsCloud);

        // Sub-board traffic runs both ways: write forwards the tag with the request's source and
        // returns nothing, while read passes only the tag and returns whatever Tag the controller
        // gives back; the receiver is registered under 1.
        ISubBoardBusinessReceiver iSubBoardBusinessReceiver = new ISubBoardBusinessReceiver() {
            @Override
            public void write(SubBoardContext context, Tag tag) {
                mBrightnessSubBoardController.write(context.getSource(), tag);
            }

            @Override
            public Tag read(SubBoardContext context, Tag tag) {
                return mBrightnessSubBoardController.read(tag);
            }
        };
        mISubBoardControllerInject.inject(1, iSubBoardBusinessReceiver);
    
        // The module starts only after every listener and receiver above is in place. Because
        // mModule is set first, a time or Lora callback that fires during init can still reach it
        // before this call.
        mModule.onCreate();
    }

    /**
     * Only drops mModule. The registered receivers are not removed, and callbacks that arrive
     * later find a null mModule and do nothing.
     */
    @Override
    public void release() {
        // Only the time and Lora listeners check mModule; the HDMI, Lora business, care, local,
        // cloud and sub-board receivers call their controllers directly and keep running after
        // this.
        mModule = null;
    }


    /**
     * getName, getPriority and initMode return fixed values to the module framework; nothing in
     * this class reads them itself.
     */
    @Override
    public String getName() {
        return "BrightnessModule";
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public int initMode() {
        return 1;
    }
}
