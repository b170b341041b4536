/*
 * Wires ConfigScreenModule into the router's module lifecycle. init() builds the module and a
 * ConfigScreenLoController, looks up the care, LCT, local and cloud handlers, and marks four
 * ScreenConfig keys unsupported on LCD devices. It then registers a care-status listener and an
 * LCT listener that forward to the module, plus five local and five cloud receivers. Those
 * receivers call the same five LoController methods and send back their result. Each cloud command
 * id packs the matching local command's two bytes and short as (b1 << 24) | (b2 << 16) | short.
 * The module's onCreate() runs last, and release() only clears mModule.
 */
package nova.android.configscreencontroller;

import nova.android.careservice.external.api.CareServiceApi;
import nova.android.careservice.external.contract.CareStatusListener;
import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.configscreenservice.external.bean.ReceiveCardBean;
import nova.android.configscreenservice.external.bean.ScreenAttributeInfos;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.lctservice.external.contract.ILctControlHandler;
import nova.android.lctservice.external.contract.LctControlListener;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;

public class NovaConfigScreenModuleProxy implements IModuleSyringe {

    /**
     * public api
     */
    @Override
    public String getName() {
        return "ConfigScreenModule";
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public int initMode() {
        return 1;
    }

    /**
     * private config
     */
    private ConfigScreenModule mModule;

    /**
     * module injections
     */
    public ConfigurationManager mConfigurationManager;
    public CareServiceApi mCareServiceApi;
    public ConfigScreenModule mConfigScreenModule;
    /**
     * Every local and cloud receiver reads this field at call time. release() leaves it set, so
     * those receivers keep working after release.
     */
    public ConfigScreenLoController mConfigScreenLoController;
    public ILctControlHandler mILctControlHandler;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;

    /**
     * module methods
     */
    @Override
    public void init() {
        // This is the instance the care and LCT callbacks forward to and the one onCreate() is
        // called on. mConfigScreenModule below is a separate object.
        mModule = new ConfigScreenModule();

        mConfigurationManager = ConfigurationManager.INSTANCE;
        mConfigScreenModule = new ConfigScreenModule();
        // Looked up before use, since the care listener, the LCT listener and the receivers below
        // are all registered through these references.
        mCareServiceApi = NRouter.getInstance().navigation(CareServiceApi.class);
        mILctControlHandler = NRouter.getInstance().navigation(ILctControlHandler.class);
        mConfigScreenLoController = new ConfigScreenLoController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        // Four keys are marked unsupported for DeviceType.LCD, the opposite form of the
        // injectSupportedType calls in NovaConfigModuleProxy.
        mConfigurationManager.injectUnsupportedType("ScreenConfig.IsSupport", DeviceType.LCD);
        mConfigurationManager.injectUnsupportedType("ScreenConfig.Config", DeviceType.LCD);
        mConfigurationManager.injectUnsupportedType("ScreenConfig.IsSupportProduct", DeviceType.LCD);
        mConfigurationManager.injectUnsupportedType("ScreenConfig.isScreenComplex", DeviceType.LCD);
        // Only onCreate() acts, forwarding to the module's onCareCreate(). The bound, resume, stop
        // and unbind events are ignored.
        CareStatusListener careStatusListener = new CareStatusListener() {

            @Override
            public void onCreate() {
                // Reading mModule once into a local keeps the null check and the call on the same
                // reference, even if release() nulls the field in between.
                ConfigScreenModule module = mModule;
                if (module != null) {
                    module.onCareCreate();
                }
            }

            @Override
            public void onBound() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onUnBind() {

            }
        };
        // Any exception here, including a NullPointerException if no care service was found, is
        // printed and swallowed, so the LCT and receiver registrations below still run.
        try {
            mCareServiceApi.injectCareChangeListener(careStatusListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The byte[] value is ignored, and only the key is passed to authorizationSetFromLct().
        LctControlListener lctControlListener = new LctControlListener() {
            @Override
            public void action(int key, byte[] value) {
                // If mModule is null because release() already ran, the key is dropped.
                ConfigScreenModule module = mModule;
                if (module != null) {
                    module.authorizationSetFromLct(key);
                }
            }
        };
        // One listener is registered for two keys. Both reach authorizationSetFromLct(), and
        // passing the key through keeps them distinguishable.
        mILctControlHandler.inject(
                new int[]{150994944, 150994960},
                lctControlListener);
        LocalControlReceiver receiver = new LocalControlReceiver() {

            @Override
            public void onReceive(RequestContext requestContext, String content) {
                // content is ignored because the controller call takes no input.
                ResponseResult responseResult = mConfigScreenLoController.screenConfigCompleteFromLCT();
                //make a response
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        //setting the receiver
        mILocalControlHandler.inject(receiver, new RequestCommand((byte) 3, (byte) 0, (short) 69, ""));

        // Reassigning receiver does not change the object already passed to inject(). Each command
        // keeps the receiver it was registered with.
        receiver = new LocalControlReceiver() {

            @Override
            public void onReceive(RequestContext requestContext, String content) {
                ResponseResult responseResult = mConfigScreenLoController.getScreenConfigFromHandy();
                //make a response
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        //setting the receiver
        mILocalControlHandler.inject(receiver, new RequestCommand((byte) 1, (byte) 5, (short) 27, ""));

        receiver = new LocalControlReceiver() {

            @Override
            public void onReceive(RequestContext requestContext, String content) {
                // content is parsed as ScreenAttributeInfos. A null result from the controller
                // means no response is sent.
                ResponseResult responseResult = mConfigScreenLoController.setScreenConfigFromHandy(JsonUtil.fromJson(content, ScreenAttributeInfos.class));
                //make a response
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        //setting the receiver
        mILocalControlHandler.inject(receiver, new RequestCommand((byte) 1, (byte) 4, (short) 27, ""));

        receiver = new LocalControlReceiver() {

            @Override
            public void onReceive(RequestContext requestContext, String content) {
                ResponseResult responseResult = mConfigScreenLoController.getReceiverCardPath();
                //make a response
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        //setting the receiver
        mILocalControlHandler.inject(receiver, new RequestCommand((byte) 4, (byte) 5, (short) 27, ""));

        receiver = new LocalControlReceiver() {

            @Override
            public void onReceive(RequestContext requestContext, String content) {
                // Same set pattern for the receiver-card file, with content parsed as
                // ReceiveCardBean.
                ResponseResult responseResult = mConfigScreenLoController.setReceiverCardFile(JsonUtil.fromJson(content, ReceiveCardBean.class));
                //make a response
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        //setting the receiver
        mILocalControlHandler.inject(receiver, new RequestCommand((byte) 4, (byte) 4, (short) 27, ""));

        // The cloud receivers repeat the local ones in the same order but answer through
        // mICloudControlHandler. Here 50331717 = 50331648 + 69, which is (3 << 24) | (0 << 16) |
        // 69, matching local (3, 0, 69), and the trailing byte 0 matches that second byte.
        CloudControlReceiver receiverC = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                ResponseResult responseResult = mConfigScreenLoController.screenConfigCompleteFromLCT();
                //make a response
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        //setting the receiver
        mICloudControlHandler.inject(receiverC,
                new nova.android.cloudcomponent.external.contract.RequestCommand(50331717, "", (byte) 0));

        // 17104923 = 16777216 + 327680 + 27, which is (1, 5, 27), the cloud form of the local
        // get-screen-config command, with trailing byte 5.
        receiverC = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                ResponseResult responseResult = mConfigScreenLoController.getScreenConfigFromHandy();
                //make a response
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        //setting the receiver
        mICloudControlHandler.inject(receiverC,
                new nova.android.cloudcomponent.external.contract.RequestCommand(17104923, "", (byte) 5));

        // 17039387 = 16777216 + 262144 + 27, which is (1, 4, 27), paired with trailing byte 4 like
        // the local set command.
        receiverC = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                ResponseResult responseResult = mConfigScreenLoController.setScreenConfigFromHandy(JsonUtil.fromJson(content, ScreenAttributeInfos.class));
                //make a response
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        //setting the receiver
        mICloudControlHandler.inject(receiverC,
                new nova.android.cloudcomponent.external.contract.RequestCommand(17039387, "",
                (byte) 4));

        // 67436571 = 67108864 + 327680 + 27, which is (4 << 24) | (5 << 16) | 27, the local (4, 5,
        // 27) receiver-card read.
        receiverC = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                ResponseResult responseResult = mConfigScreenLoController.getReceiverCardPath();
                //make a response
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        //setting the receiver
        mICloudControlHandler.inject(receiverC,
                new nova.android.cloudcomponent.external.contract.RequestCommand(67436571, "", (byte) 5));

        // 67371035 = 67108864 + 262144 + 27, which is (4, 4, 27). Changing a local command means
        // recomputing its cloud id the same way.
        receiverC = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                ResponseResult responseResult = mConfigScreenLoController.setReceiverCardFile(JsonUtil.fromJson(content, ReceiveCardBean.class));
                //make a response
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        //setting the receiver
        mICloudControlHandler.inject(receiverC,
                new nova.android.cloudcomponent.external.contract.RequestCommand(67371035, "", (byte) 4));


        // Runs after every listener and receiver is registered. If init() runs again, the
        // callbacks use the new mModule, because they read the field rather than a captured copy.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only mModule is cleared. The listeners and receivers stay registered, and the care and
        // LCT callbacks that use mModule then do nothing.
        mModule = null;
    }
}
