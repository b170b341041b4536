/*
 * Module entry that exposes the product test over both the local session channel and the cloud
 * channel. init creates the module and a ProductTestLoController, looks up the local and cloud
 * control handlers from NRouter, and marks "ProtocolTest.ThreeGeneration" as supported on LED
 * devices. It then registers one receiver per channel. Each receiver parses the command JSON into
 * FuncTestInfo, runs it through the same controller with the request's channel tag, and replies
 * through its own handler.
 */
package nova.android.producttestcontroller;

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
import nova.android.producttestcontroller.bean.FuncTestInfo;
import nova.android.toolscomponent.JsonUtil;

public class NovaProtocolTestModuleProxy implements IModuleSyringe {

    public ConfigurationManager mConfigurationManager;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    public ProductTestLoController mProductTestLoController;
    private ProtocolTestModule mModule;

    @Override
    public void init() {
        mModule = new ProtocolTestModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;

        // A single controller instance is shared by the local and the cloud receiver, so tests
        // from both channels run through it.
        mProductTestLoController = new ProductTestLoController();


        // The handlers are looked up before the receivers are built, because each receiver's reply
        // goes through the matching handler field.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        mConfigurationManager.injectSupportedType("ProtocolTest.ThreeGeneration", DeviceType.LED);

        LocalControlReceiver localControlReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String command) {
                // JsonUtil.fromJson turns the raw command string into a FuncTestInfo, and the
                // request's channel tag is passed alongside it.
                ResponseResult responseResult = mProductTestLoController.startProductTest(requestContext.getChannelTag(),
                        JsonUtil.fromJson(command, FuncTestInfo.class));
                // A null result from the controller means no response is sent back to the
                // requester.
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(localControlReceiver,
                new RequestCommand((byte) 0,
                        (byte) 4,
                        (short) 49, ""));

        CloudControlReceiver cloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String command) {
                ResponseResult responseResult = mProductTestLoController.startProductTest(requestContext.getChannelTag(),
                        JsonUtil.fromJson(command, FuncTestInfo.class));
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode,
                            responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(262193,
                        "",
                        (byte) 4));

        // onCreate runs after both receivers are injected, so they are already attached when the
        // module starts.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is cleared; the receivers injected into the two handlers are
        // left registered.
        mModule = null;
    }

    @Override
    public String getName() {
        return "ProtocolTestModule";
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
