/*
 * Wires ConfigModule into the router's module lifecycle. init() builds the module and a
 * ConfigController, looks up the local and cloud control handlers through NRouter, marks two
 * Configuration keys as supported on all device types, and registers six receivers. Three local
 * and three cloud receivers cover the same three controller calls: set the report policy from JSON
 * content, read it back, and read supported versions. Each receiver sends the controller's result
 * back through the handler that received the request. The module's onCreate() runs only after all
 * of this, and release() clears only the module reference.
 */
package nova.android.configcontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.bean.ReportConfig;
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

public class NovaConfigModuleProxy implements IModuleSyringe {

    /**
     * public api
     */
    @Override
    public String getName() {
        return "ConfigModule";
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
    private ConfigModule mModule;

    /**
     * module injections
     */
    public ConfigurationManager mConfigurationManager;
    /**
     * Created fresh in init(). Every receiver reads this field when a request arrives, not a copy
     * taken at registration.
     */
    public ConfigController mConfigController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;

    /**
     * module methods
     */
    @Override
    public void init() {
        // Used here only for onCreate() at the end of init(). release() nulls it, but none of the
        // receivers read it, so they keep answering after release.
        mModule = new ConfigModule();

        mConfigurationManager = ConfigurationManager.INSTANCE;
        mConfigController = new ConfigController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        mConfigurationManager.injectSupportedType("Configuration.ConfigReportPolicy", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("Configuration.GetSupportedVersion", DeviceType.ALL);
        LocalControlReceiver receiver = new LocalControlReceiver() {

            @Override
            public void onReceive(RequestContext requestContext, String content) {
                // content is parsed as a ReportConfig and passed straight to the controller. A
                // null result means the request gets no response at all.
                ResponseResult responseResult = mConfigController.configReportPolicy(JsonUtil.fromJson(content, ReportConfig.class));
                //make a response
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        //setting the receiver
        mILocalControlHandler.inject(receiver, new RequestCommand((byte) 1, (byte) 4, (short) 45, ""));

        receiver = new LocalControlReceiver() {

            @Override
            public void onReceive(RequestContext requestContext, String content) {
                // content is ignored because the read takes no input.
                ResponseResult responseResult = mConfigController.getReportConfigPolicy();
                //make a response
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        //setting the receiver
        mILocalControlHandler.inject(receiver, new RequestCommand((byte) 1, (byte) 5, (short) 45, ""));

        receiver = new LocalControlReceiver() {

            @Override
            public void onReceive(RequestContext requestContext, String content) {
                ResponseResult responseResult = mConfigController.getTerminalSupportedVersions();
                //make a response
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        //setting the receiver
        mILocalControlHandler.inject(receiver, new RequestCommand((byte) 2, (byte) 5, (short) 45, ""));

        //report config
        CloudControlReceiver receiverC = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                //process
                ResponseResult responseResult = mConfigController.configReportPolicy(JsonUtil.fromJson(content, ReportConfig.class));
                //make a response
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The cloud command id is (1 << 24) | (4 << 16) | 45, the local (1, 4, 45) command. The
        // trailing byte 4 or 5 matches the set or get byte of the local command.
        mICloudControlHandler.inject(receiverC,
                new nova.android.cloudcomponent.external.contract.RequestCommand(17039405,
                "", (byte) 4));

        receiverC = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                //process
                ResponseResult responseResult = mConfigController.getReportConfigPolicy();
                //make a response
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // By the same encoding, 17104941 = 16777216 + 327680 + 45, which is (1 << 24) | (5 << 16)
        // | 45. This mirrors the local (1, 5, 45) get-policy command, with trailing byte 5.
        mICloudControlHandler.inject(receiverC,
                new nova.android.cloudcomponent.external.contract.RequestCommand(17104941, "", (byte) 5));

        receiverC = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                //process
                ResponseResult responseResult = mConfigController.getTerminalSupportedVersions();
                //make a response
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 33882157 = 33554432 + 327680 + 45, which is (2 << 24) | (5 << 16) | 45. It is the cloud
        // form of the local (2, 5, 45) supported-versions command.
        mICloudControlHandler.inject(receiverC,
                new nova.android.cloudcomponent.external.contract.RequestCommand(33882157, "", (byte) 5));

        // Called last, after both supported types and all six receivers are registered.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // mConfigController, both handlers and the six receivers are left in place. Calling init()
        // again builds new objects and calls inject again with new receivers.
        mModule = null;
    }
}
