/*
 * Connects the screen power module to every control channel of the device. init() looks up
 * collaborating services through NRouter and creates one controller object per channel. It then
 * registers a callback or receiver with the time service, Lct, HDMI, LoRa, the old vnnox cloud,
 * the local session and the cloud handler. Each one parses its payload if needed and hands it to a
 * controller or to mModule. Local and cloud receivers send the controller's ResponseResult back
 * through the handler that delivered the request. Only the time and Lct callbacks reach mModule,
 * which release() clears, and mModule.onCreate() is the last step of init().
 */
package nova.android.screenpowercontrollers;

import com.google.gson.reflect.TypeToken;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.commonlibrary.bean.ValueBean;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.hdmicomponent.external.bean.HdmiContext;
import nova.android.hdmicomponent.external.contract.IHdmiInjector;
import nova.android.hdmicomponent.external.contract.IHdmiReceiver;
import nova.android.lctservice.external.contract.ILctControlHandler;
import nova.android.lctservice.external.contract.LctControlListener;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.loraservice.external.api.ILoraBusinessReceiver;
import nova.android.loraservice.external.api.ILoraControllerInject;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.screenpower.external.bean.ScreenPowerModeBean;
import nova.android.screenpower.external.bean.ScreenPowerPolicy;
import nova.android.screenpower.external.bean.ScreenPowerStateBean;
import nova.android.timeservice.external.api.TimeChangeApi;
import nova.android.timeservice.external.contract.OnTimeChangeListener;
import nova.android.toolscomponent.JsonUtil;
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver;
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext;

/**
 * Implements the IModuleSyringe lifecycle: init() does all wiring, release() drops the module
 * reference, and getName, getPriority and initMode return fixed values.
 */
public class NovaScreenPowerModuleProxy implements IModuleSyringe{

    /**
     * Receives long-term time changes, Lct screen power data and the final onCreate call;
     * release() sets it to null, so the callbacks read it into a local and check for null before
     * use.
     */
    private ScreenPowerModule mModule;

    //configuration manager
    public ConfigurationManager mConfigurationManager;

    public ScreenPowerModule mScreenPowerModule;

    //timeservice
    public TimeChangeApi mTimeChangeApi;

    //Lct api
    public ILctControlHandler mILctControlHandler;

    //hdmi
    public ScreenPowerHdmiController mScreenPowerHdmiController;
    public IHdmiInjector mIHdmiInjector;

    //lora
    public ScreenPowerLoraController mScreenPowerLoraController;
    public ILoraControllerInject mILoraControllerInject;

    //old cloud
    public ScreenPowerAncientController mScreenPowerAncientController;
    public IVnnoxAncientControlHandler mIVnnoxAncientControlHandler;

    public ScreenPowerLoController mScreenPowerLoController;
    public ILocalControlHandler mILocalControlHandler;

    public ICloudControlHandler mICloudControlHandler;

    @Override
    public void init() {
        // Created before any callback is registered, so the time and Lct callbacks below find a
        // module to call even if they fire before init() returns.
        mModule = new ScreenPowerModule();

        // The shared ConfigurationManager INSTANCE is used in init() only to declare the supported
        // configuration type.
        mConfigurationManager = ConfigurationManager.INSTANCE;

        mScreenPowerModule = new ScreenPowerModule();

        // Each NRouter lookup returns the service registered for that interface, and the result is
        // used below with no null check, so init() needs every one of these services to be
        // available when it runs.
        mTimeChangeApi = NRouter.getInstance().navigation(TimeChangeApi.class);

        mILctControlHandler = NRouter.getInstance().navigation(ILctControlHandler.class);

        // The controllers are created directly, and each is paired with the handler that feeds it
        // requests.
        mScreenPowerHdmiController = new ScreenPowerHdmiController();
        mIHdmiInjector = NRouter.getInstance().navigation(IHdmiInjector.class);

        mScreenPowerLoraController = new ScreenPowerLoraController();
        mILoraControllerInject = NRouter.getInstance().navigation(ILoraControllerInject.class);

        mScreenPowerAncientController = new ScreenPowerAncientController();
        mIVnnoxAncientControlHandler = NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class);

        mScreenPowerLoController = new ScreenPowerLoController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);

        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        // Declares the SCREENPOWER configuration type as supported on every device type through
        // DeviceType.ALL.
        mConfigurationManager.injectSupportedType("SCREENPOWER", DeviceType.ALL);

        // Only long-term time changes reach the module, and the offset itself is not passed on;
        // short-term offsets and time zone changes are received and ignored.
        OnTimeChangeListener onTimeChangeListener = new OnTimeChangeListener() {
            @Override
            public void onTimeChangedInShortTerm(long shortTermChangedOffset) {

            }

            @Override
            public void onTimeChangedInLongTerm(long longTermChangedOffset) {
                // Reading the field once means the null check and the call use the same reference,
                // even if release() clears mModule in between.
                ScreenPowerModule module = mModule;
                if (null != module) {
                    module.onTimeChangedInLongTerm();
                }
            }

            @Override
            public void onTimeZoneChanged(String newTimeZone) {
            }
        };
        mTimeChangeApi.addTimeChangedListener(onTimeChangeListener);

        //Lct
        LctControlListener lctControlListener = new LctControlListener(){
            @Override
            public void action(int cmd, byte[] data){
                // Only one command code is registered below, so cmd is not checked; the raw data
                // bytes go to the module unparsed.
                ScreenPowerModule module = mModule;
                if (null != module) {
                    module.onScreenPowerChangedFromLct(data);
                }
            }
        };
        // Registers the listener for exactly one Lct command, given as a one-element array.
        mILctControlHandler.inject(new int[]{0x2000100}, lctControlListener);

        //HDMI
        IHdmiReceiver iHdmiReceiver = new IHdmiReceiver() {
            @Override
            public void receive(HdmiContext hdmiContext, String data) {
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so the
                // parser builds a ValueBean<Boolean> rather than a raw ValueBean; the HDMI source
                // travels with the value.
                mScreenPowerHdmiController.setScreenPower(hdmiContext.getSource(),
                        JsonUtil.fromJson(data, new TypeToken<ValueBean<Boolean>>(){}.getType()));
            }
        };
        // Binds the HDMI receiver to a single numeric command code.
        mIHdmiInjector.inject(0x10000003, iHdmiReceiver);

        //lora
        ILoraBusinessReceiver iLoraBusinessReceiver = (loraRequestContext, data) -> mScreenPowerLoraController
                .receivedScreenPowerData(loraRequestContext.getParam());
        // The LoRa receiver ignores its data argument and forwards only the parameter carried in
        // the request context; the command code is passed as a short.
        mILoraControllerInject.inject((short) 0x1f, iLoraBusinessReceiver);

        //vnnox ancient control
        VnnoxAncientControlReceiver openScreen = new VnnoxAncientControlReceiver() {
            @Override
            public void onReceive(VnnoxRequestContext context, String data) {
                // Open and close commands ignore the data string, and only the request source
                // reaches the controller.
                mScreenPowerAncientController.screenPowerOpen(context.getSource());
            }
        };
        // Open and close are registered as immediate commands keyed by name, while the policy
        // receiver below goes through injectPolicyCommand under the SCREENPOWER key and parses its
        // data into a ScreenPowerPolicy.
        mIVnnoxAncientControlHandler.injectImmediateCommand(openScreen, "OPEN_SCREEN");

        VnnoxAncientControlReceiver closeScreen = new VnnoxAncientControlReceiver() {
            @Override
            public void onReceive(VnnoxRequestContext context, String data) {
                mScreenPowerAncientController.screenPowerClose(context.getSource());
            }
        };
        mIVnnoxAncientControlHandler.injectImmediateCommand(closeScreen, "CLOSE_SCREEN");

        VnnoxAncientControlReceiver policy = new VnnoxAncientControlReceiver() {
            @Override
            public void onReceive(VnnoxRequestContext context, String data) {
                mScreenPowerAncientController.setScreenPowerPolicy(JsonUtil.fromJson(data,
                        ScreenPowerPolicy.class));
            }
        };
        mIVnnoxAncientControlHandler.injectPolicyCommand(policy, "SCREENPOWER");

        //local screenpower state get
        LocalControlReceiver screenPowerStateGetReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String params) {
                // Every local and cloud receiver follows this shape: call one method on
                // mScreenPowerLoController, then answer through the handler that delivered the
                // request with the result's statusCode and result. When the controller returns
                // null, no response is sent at all.
                ResponseResult responseResult = mScreenPowerLoController.getScreenPowerState();
                if (null != responseResult) {
                    mILocalControlHandler.response(context,
                            responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        // Local commands pair by first byte, 0x01 for state, 0x03 for mode and 0x02 for policy,
        // while the second byte is 0x05 for each get and 0x04 for each set. All of them use 0x1f
        // as the third value, and state and policy each share one name between their get and set.
        mILocalControlHandler.inject(screenPowerStateGetReceiver,
                new RequestCommand((byte)0x01, (byte)0x05, (short)0x1f,
                        "SCREEN_POWER_MANUAL"));

        //local screenpower state set
        LocalControlReceiver screenPowerStateSetReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String params) {
                // Set handlers parse the params JSON into the matching bean type and also pass the
                // request source to the controller; get handlers ignore params.
                ResponseResult responseResult = mScreenPowerLoController.setScreenPowerState(
                        JsonUtil.fromJson(params, ScreenPowerStateBean.class), context.getSource());
                if (null != responseResult) {
                    mILocalControlHandler.response(context,
                            responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(screenPowerStateSetReceiver,
                new RequestCommand((byte)0x01, (byte)0x04, (short)0x1f,
                        "SCREEN_POWER_MANUAL"));

        //local screenpower mode set
        LocalControlReceiver screenPowerModeSetReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String params) {
                ResponseResult responseResult = mScreenPowerLoController.setScreenPowerMode(
                        JsonUtil.fromJson(params, ScreenPowerModeBean.class), context.getSource());
                if (null != responseResult) {
                    mILocalControlHandler.response(context,
                            responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        // Mode commands carry an empty name, unlike the state and policy commands.
        mILocalControlHandler.inject(screenPowerModeSetReceiver,
                new RequestCommand((byte)0x03, (byte)0x04, (short)0x1f,
                        ""));

        //local screenpower mode get
        LocalControlReceiver getScreenPowerModeReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String s) {
                ResponseResult responseResult = mScreenPowerLoController.getScreenPowerMode();
                if (null != responseResult) {
                    mILocalControlHandler.response(context,
                            responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(getScreenPowerModeReceiver,
                new RequestCommand((byte)0x03, (byte)0x05, (short)0x1f,
                        ""));

        //local screenpower policy set
        LocalControlReceiver setScreenPowerPolicyReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String s) {
                ResponseResult responseResult = mScreenPowerLoController
                        .setScreenPowerPolicy(JsonUtil.fromJson(s,
                                ScreenPowerPolicy.class), context.getSource());
                if (null != responseResult) {
                    mILocalControlHandler.response(context,
                            responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(setScreenPowerPolicyReceiver,
                new RequestCommand((byte)0x02, (byte)0x04, (short)0x1f,
                        "SCREEN_POWER_POLICY"));

        //local screenpower policy get
        LocalControlReceiver getScreenPowerPolicyReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String s) {
                ResponseResult responseResult = mScreenPowerLoController.getScreenPowerPolicy();
                if (null != responseResult) {
                    mILocalControlHandler.response(context,
                            responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(getScreenPowerPolicyReceiver,
                new RequestCommand((byte)0x02, (byte)0x05, (short)0x1f,
                        "SCREEN_POWER_POLICY"));

        //cloud screenpower state get
        CloudControlReceiver cloudScreenPowerStateGetReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String params) {
                ResponseResult responseResult = mScreenPowerLoController.getScreenPowerState();
                if (null != responseResult) {
                    mICloudControlHandler.response(context,
                            responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        // Cloud commands pack the local values into one int plus a trailing byte. For example,
        // 0x105001F reads as bytes 0x01, 0x05, 0x00, 0x1F, matching the local state get (0x01,
        // 0x05, 0x1f), and the final (byte)0x05 repeats the get marker; set commands use 0x04 in
        // both places.
        mICloudControlHandler.inject(cloudScreenPowerStateGetReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(0x105001F,
                        "SCREEN_POWER_MANUAL", (byte)0x05));


        //cloud screenpower state set
        CloudControlReceiver cloudScreenPowerStateSetReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String params) {
                ResponseResult responseResult = mScreenPowerLoController.setScreenPowerState(
                        JsonUtil.fromJson(params, ScreenPowerStateBean.class), context.getSource());
                if (null != responseResult) {
                    mICloudControlHandler.response(context,
                            responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        // 0x104001F splits as 0x01, 0x04, 0x001F, the same values as the local state set.
        mICloudControlHandler.inject(cloudScreenPowerStateSetReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(0x104001F,
                        "SCREEN_POWER_MANUAL", (byte)0x04));

        //cloud screenpower mode set
        CloudControlReceiver cloudScreenPowerModeSetReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String params) {
                ResponseResult responseResult = mScreenPowerLoController.setScreenPowerMode(
                        JsonUtil.fromJson(params, ScreenPowerModeBean.class), context.getSource());
                if (null != responseResult) {
                    mICloudControlHandler.response(context,
                            responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        // 0x304001F splits as 0x03, 0x04, 0x001F, the local mode set, again with an empty name.
        mICloudControlHandler.inject(cloudScreenPowerModeSetReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(0x304001F,
                        "", (byte)0x04));

        //cloud screenpower mode get
        CloudControlReceiver cloudGetScreenPowerModeReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                ResponseResult responseResult = mScreenPowerLoController.getScreenPowerMode();
                if (null != responseResult) {
                    mICloudControlHandler.response(context,
                            responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudGetScreenPowerModeReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(0x305001F,
                        "", (byte)0x05));

        //cloud screenpower policy set
        CloudControlReceiver cloudSetScreenPowerPolicyReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                ResponseResult responseResult = mScreenPowerLoController
                        .setScreenPowerPolicy(JsonUtil.fromJson(s,
                                ScreenPowerPolicy.class), context.getSource());
                if (null != responseResult) {
                    mICloudControlHandler.response(context,
                            responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        // 0x204001F here and 0x205001F below match the local policy set and get, both under
        // SCREEN_POWER_POLICY.
        mICloudControlHandler.inject(cloudSetScreenPowerPolicyReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(0x204001F,
                        "SCREEN_POWER_POLICY", (byte)0x04));

        //cloud screenpower policy get
        CloudControlReceiver cloudGetScreenPowerPolicyReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                ResponseResult responseResult = mScreenPowerLoController.getScreenPowerPolicy();
                if (null != responseResult) {
                    mICloudControlHandler.response(context,
                            responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudGetScreenPowerPolicyReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(0x205001F,
                        "SCREEN_POWER_POLICY", (byte)0x05));

        // onCreate runs only after every listener and receiver has been registered.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is cleared. The listeners and receivers registered in init()
        // stay with their handlers. Their time and Lct callbacks check mModule and do nothing
        // once it has been cleared.
        mModule = null;
    }

    @Override
    public String getName() {
        return "ScreenPowerModule";
    }

    /**
     * Fixed value reported to the module framework, as is initMode below.
     */
    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public int initMode() {
        return 1;
    }
}
