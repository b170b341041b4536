/*
 * Wires up the rotation feature as a module. init creates a RotationModule and a
 * RotationController, looks up the resolution injector and the local and cloud control handlers
 * through NRouter, and declares rotation support for all device types. It then registers a
 * resolution listener that forwards to the module, plus four receivers on each control channel.
 * These send rotation and display-info get and set requests to the controller and reply with its
 * status code and result. The module's onCreate runs last, and release detaches only the module
 * from resolution callbacks.
 */
package nova.android.rotationcontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.rotationcomponent.external.bean.DisplayBean;
import nova.android.rotationcomponent.external.bean.RotationBean;
import nova.android.toolscomponent.JsonUtil;
import nova.android.videosourceservice.external.contract.IResolutionChangedInjector;
import nova.android.videosourceservice.external.contract.IResolutionChangedListener;

public class NovaRotationModuleProxy implements IModuleSyringe {

    /**
     * Handler for local requests; receivers registered with it also reply through it.
     */
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    public RotationModule mRotationModule;
    /**
     * Serves every local and cloud request registered in init.
     */
    public RotationController mRotationController;
    public IResolutionChangedInjector mIResolutionChangedInjector;
    public ConfigurationManager mConfigurationManager;
    /**
     * The RotationModule instance that gets resolution callbacks and onCreate; release sets it to
     * null, which turns later callbacks into no-ops.
     */
    private RotationModule mModule;

    @Override
    public void init() {
        // A separate RotationModule from mRotationModule below; only this one is used by the
        // listener, by onCreate and by release.
        mModule = new RotationModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mRotationModule = new RotationModule();
        // The lookups must finish before the inject calls below, which use these handlers without
        // a null check.
        mIResolutionChangedInjector = NRouter.getInstance().navigation(IResolutionChangedInjector.class);
        mRotationController = new RotationController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        // Marks both rotation keys as supported on every device type.
        mConfigurationManager.injectSupportedType("Rotation.IsSupport", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("Rotation.IsSupportProduct", DeviceType.ALL);
        // Resolution changes go to mModule. The listener reads the field when it fires, so after
        // release() clears it, a later callback is ignored.
        final IResolutionChangedListener mIResolutionChangedListener = new IResolutionChangedListener() {
            @Override
            public void onResolutionChanged(int methodInt, int sceneMode, int type) {
                RotationModule module = mModule;
                if (module != null) {
                    module.onInsideResolutionChanged(methodInt, sceneMode, type);
                }
            }
        };

        // Registers the listener along with an int array holding 0.
        mIResolutionChangedInjector.inject(new int[]{0}, mIResolutionChangedListener);

        // Parses the request JSON into a RotationBean and applies it through the controller. A
        // null result sends no reply, so the requester gets no response.
        final LocalControlReceiver setRotation = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String msg) {
                ResponseResult result = mRotationController.setRotation(JsonUtil.fromJson(msg, RotationBean.class));
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Among the local commands, the second byte is 4 for the setters and 5 for the getters,
        // the same value as the last byte of the matching cloud command.
        mILocalControlHandler.inject(
                setRotation,
                new RequestCommand(
                        (byte) 0,
                        (byte) 4,
                        (short) 109,
                        "ROTATION"));

        // The request body is ignored; the reply carries the controller's current rotation.
        final LocalControlReceiver getRotation = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                ResponseResult result = mRotationController.getRotation();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(
                getRotation,
                new RequestCommand(
                        (byte) 0,
                        (byte) 5,
                        (short) 109,
                        "ROTATION"));

        // Uses code 111 where the rotation commands use 109, with the same getter byte 5.
        final LocalControlReceiver getDisplayInfo = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String msg) {
                ResponseResult result = mRotationController.getDisplayInfo();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(
                getDisplayInfo,
                new RequestCommand(
                        (byte) 0,
                        (byte) 5,
                        (short) 111,
                        "DISPLAY_INFO"));

        // Parses the body into a DisplayBean; as with the other receivers, no reply is sent when
        // the controller returns null.
        final LocalControlReceiver setDisplayInfo = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String msg) {
                ResponseResult result = mRotationController.setDisplayInfo(JsonUtil.fromJson(msg, DisplayBean.class));
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(
                setDisplayInfo,
                new RequestCommand((byte) 0,
                        (byte) 4,
                        (short) 111,
                        ""));

        // The cloud receivers mirror the four local ones but reply through the cloud handler with
        // the cloud RequestContext.
        final CloudControlReceiver setRotationCloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String msg) {
                ResponseResult result = mRotationController.setRotation(JsonUtil.fromJson(msg, RotationBean.class));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // 262253 equals 4 * 65536 + 109, the same 4 and 109 as the local set-rotation command. The
        // other cloud ids follow the same pattern, for example 327791 = 5 * 65536 + 111.
        mICloudControlHandler.inject(
                setRotationCloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        262253
                        , "ROTATION"
                        , (byte) 4));

        final CloudControlReceiver getRotationCloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String msg) {
                ResponseResult result = mRotationController.getRotation();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(
                getRotationCloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        327789
                        , "ROTATION"
                        , (byte) 5));

        final CloudControlReceiver getDisplayInfoCloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String msg) {
                ResponseResult result = mRotationController.getDisplayInfo();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(
                getDisplayInfoCloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        327791
                        , "DISPLAY_INFO"
                        , (byte) 5));

        final CloudControlReceiver setDisplayInfoCloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String msg) {
                ResponseResult result = mRotationController.setDisplayInfo(JsonUtil.fromJson(msg, DisplayBean.class));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(
                setDisplayInfoCloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        262255
                        , ""
                        , (byte) 4));
        // Runs only after the listener and all eight receivers are registered.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only mModule is cleared. The receivers stay registered and the other fields keep their
        // values, so control requests still reach mRotationController while resolution changes are
        // ignored.
        mModule = null;
    }

    @Override
    public String getName() {
        return "RotationModule";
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
