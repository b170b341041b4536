/*
 * Starts the version module by wiring four VersionLoController operations to requests on both a
 * local-session channel and a cloud channel: installed packages, version, and reading and
 * modifying alias name plus register address. init creates the controller, looks up both control
 * handlers and declares the TERMINALINFO type. It then injects eight receivers, each keyed by a
 * RequestCommand, and finally calls the module's onCreate. Each receiver may parse the JSON
 * parameters into a bean, calls one controller method and answers through the handler it came
 * from. release clears only the module reference.
 */
package nova.android.versioncontrollers;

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
import nova.android.toolscomponent.JsonUtil;
import nova.android.versioncontrollers.bean.RequestPackageBean;
import nova.android.versioncontrollers.bean.ScreenUserInfo;

public class NovaVersionModuleProxy implements IModuleSyringe {

    /**
     * Set in init and set back to null by release, while the other fields keep their references.
     */
    private VersionModule mModule;
    public ConfigurationManager mConfigurationManager;
    /**
     * Created here and shared by all eight receivers, so a local request and a cloud request for
     * the same operation run the same controller method.
     */
    public VersionLoController mVersionLoController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;

    @Override
    public void init() {
        mModule = new VersionModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mVersionLoController = new VersionLoController();
        // Both handlers are looked up before any receiver is injected, because every inject call
        // below dereferences them.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        mConfigurationManager.injectSupportedType("TERMINALINFO", DeviceType.ALL);
        // Local receivers are keyed by a RequestCommand built from two bytes, a short and an empty
        // string. This one parses the parameters into a RequestPackageBean for getInstallPackages.
        mILocalControlHandler.inject(new LocalControlReceiver() {

            @Override
            public void onReceive(RequestContext requestContext, String requestParams) {
                ResponseResult result = mVersionLoController.getInstallPackages(JsonUtil.fromJson(requestParams, RequestPackageBean.class));
                // When the result is null, no response is sent for the request. Every receiver
                // below follows the same rule.
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        }, new RequestCommand((byte) 1, (byte) 5, (short) 1, ""));
        mILocalControlHandler.inject(new LocalControlReceiver() {

            @Override
            public void onReceive(RequestContext requestContext, String requestParams) {
                // The version query ignores requestParams.
                ResponseResult result = mVersionLoController.getVersion();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        }, new RequestCommand((byte) 2, (byte) 5, (short) 1, ""));
        mILocalControlHandler.inject(new LocalControlReceiver() {

            @Override
            public void onReceive(RequestContext requestContext, String requestParams) {
                // The JSON body is read as a ScreenUserInfo, which holds an alias name and a
                // RegisterAddressInfo object.
                ResponseResult result = mVersionLoController.modifyAliasNameAndRegisterAddress(JsonUtil.fromJson(requestParams, ScreenUserInfo.class));
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        }, new RequestCommand((byte) 0, (byte) 1, (short) 21, ""));
        mILocalControlHandler.inject(new LocalControlReceiver() {

            @Override
            public void onReceive(RequestContext requestContext, String requestParams) {
                // Reads back the pair that the previous command writes. The two commands differ
                // only in their second byte, 5 here and 1 there.
                ResponseResult result = mVersionLoController.getAliasNameAndRegisterAddress();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        }, new RequestCommand((byte) 0, (byte) 5, (short) 21, ""));
        // The cloud receivers mirror the four local ones with the same controller calls. They are
        // keyed instead by an int, an empty string and a byte, and they answer through the cloud
        // handler.
        mICloudControlHandler.inject(new CloudControlReceiver() {

            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String requestParams) {
                ResponseResult result = mVersionLoController.getInstallPackages(JsonUtil.fromJson(requestParams, RequestPackageBean.class));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(17104897, "", (byte) 5));
        mICloudControlHandler.inject(new CloudControlReceiver() {

            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String requestParams) {
                ResponseResult result = mVersionLoController.getVersion();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(33882113, "", (byte) 5));
        mICloudControlHandler.inject(new CloudControlReceiver() {

            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String requestParams) {
                ResponseResult result = mVersionLoController.modifyAliasNameAndRegisterAddress(JsonUtil.fromJson(requestParams, ScreenUserInfo.class));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(65557, "", (byte) 1));
        mICloudControlHandler.inject(new CloudControlReceiver() {

            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String requestParams) {
                ResponseResult result = mVersionLoController.getAliasNameAndRegisterAddress();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(327701, "", (byte) 5));
        // onCreate runs last, after every receiver has been registered.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Nothing here removes the receivers injected in init or clears the controller and handler
        // fields.
        mModule = null;
    }

    @Override
    public String getName() {
        return "VersionModule";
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
