/*
 * Wires the reverse-server feature into the module framework. init builds the module and one
 * ReverseServerController, looks up the local and cloud control handlers from NRouter, and
 * registers six receivers, three on each channel, for start, stop and info requests. Every
 * receiver forwards its request to the same controller and sends the controller's status code and
 * result back through the handler the request arrived on. Only start requests read their content,
 * a ReverseServerInfo in JSON; stop and info ignore it. mModule.onCreate runs only after every
 * receiver is registered, and release drops just the module reference.
 */
package nova.android.reverseservercontroller;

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
import nova.android.reverseserverservice.external.bean.ReverseServerInfo;
import nova.android.toolscomponent.JsonUtil;

public class NovaReverseServerModuleProxy implements IModuleSyringe {
    private ReverseServerModule mModule;
    /**
     * All six receivers share this controller, so local and cloud requests act on the same
     * instance.
     */
    public ReverseServerController mReverseServerController;
    public ConfigurationManager mConfigurationManager;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    @Override
    public void init() {
        mModule = new ReverseServerModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        // The controller is assigned before any receiver is registered, so a command that arrives
        // as soon as it is injected still finds this field set.
        mReverseServerController = new ReverseServerController();

        // Both handlers are fetched here because each inject call below is made on them.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        // Declares the ReverseServer.IsSupport capability key for every device type before any
        // command receiver is registered.
        mConfigurationManager.injectSupportedType(
                "ReverseServer.IsSupport", DeviceType.ALL);
        LocalControlReceiver startReverseServerController = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String content) {
                // The request content is the JSON body, mapped onto ReverseServerInfo and passed
                // to the controller to start the server.
                ReverseServerInfo reverseServerInfo = JsonUtil.fromJson(content, ReverseServerInfo.class);
                ResponseResult result = mReverseServerController.startReverseServer(reverseServerInfo);
                // When the controller returns null, no response is sent, so the requester gets no
                // reply for this command.
                if(result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // A local command is two bytes, a short and a group name. Start, stop and info all use
        // first byte 0, short 43 and REVERSE_SERVER, and differ only in the second byte: 6 for
        // start, 7 for stop, 5 for info.
        mILocalControlHandler.inject(startReverseServerController, new RequestCommand(
                (byte) 0,
                (byte) 6,
                (short) 43,
                "REVERSE_SERVER"));

        // Stop takes no input, so the request content is ignored.
        LocalControlReceiver stopReverseServerController = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String content) {
                ResponseResult result = mReverseServerController.stopReverseServer();
                if(result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(stopReverseServerController, new RequestCommand(
                (byte) 0,
                (byte) 7,
                (short) 43,
                "REVERSE_SERVER"));

        // The info query also ignores its content and registers under second byte 5.
        LocalControlReceiver getReverseServerInfoController = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String content) {
                ResponseResult result = mReverseServerController.getReverseServerInfo();
                if(result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(getReverseServerInfoController, new RequestCommand(
                (byte) 0,
                (byte) 5,
                (short) 43,
                "REVERSE_SERVER"));

        // The cloud receivers mirror the three local ones but reply through the cloud handler. The
        // cloud package has its own RequestContext and RequestCommand types, which is why those
        // names are fully qualified here.
        CloudControlReceiver startCloudController = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                ReverseServerInfo reverseServerInfo = JsonUtil.fromJson(content, ReverseServerInfo.class);
                ResponseResult result = mReverseServerController.startReverseServer(reverseServerInfo);
                if(result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // A cloud command pairs an integer id with the group name and a byte. The byte equals the
        // local command's second byte, 6 for start, and the integer id is different for each
        // command.
        mICloudControlHandler.inject(startCloudController, new nova.android.cloudcomponent.external.contract.RequestCommand(
                393259,
                "REVERSE_SERVER",
                (byte) 6));

        CloudControlReceiver stopCloudController = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                ResponseResult result = mReverseServerController.stopReverseServer();
                if(result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Stop uses byte 7 on the cloud side as well.
        mICloudControlHandler.inject(stopCloudController, new nova.android.cloudcomponent.external.contract.RequestCommand(
                458795,
                "REVERSE_SERVER",
                (byte) 7));

        CloudControlReceiver getReverseServerInfoCloudController = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                ResponseResult result = mReverseServerController.getReverseServerInfo();
                if(result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Info uses byte 5, matching its local registration.
        mICloudControlHandler.inject(getReverseServerInfoCloudController, new nova.android.cloudcomponent.external.contract.RequestCommand(
                327723,
                "REVERSE_SERVER",
                (byte) 5));

        // The module lifecycle starts only after all six receivers are in place.
        mModule.onCreate();
    }

    @Override
    public int initMode() {
        // initMode and getPriority return fixed values. The revise module uses the same mode but
        // reports priority 2.
        return 1;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public String getName() {
        return "ReverseServerModule";
    }

    @Override
    public void release() {
        // Only the module reference is cleared. The controller, the handlers and the receivers
        // already registered are left as they are.
        mModule = null;
    }
}
