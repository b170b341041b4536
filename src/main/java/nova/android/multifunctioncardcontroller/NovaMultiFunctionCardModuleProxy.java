/*
 * Starts the multi-function card module and exposes its configuration over the local and cloud
 * control channels. init creates the module and the controller, fetches both control handlers from
 * the router, registers one save receiver and one get receiver on each, then calls the module's
 * onCreate. Each receiver forwards to the shared controller and replies through the same handler
 * only when the controller returns a result.
 */
package nova.android.multifunctioncardcontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.multifunctioncardservice.external.bean.MultiFunctionCardConfig;
import nova.android.toolscomponent.JsonUtil;

public class NovaMultiFunctionCardModuleProxy
        implements IModuleSyringe {
    private MultiFunctionCardModule mModule;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    public MultiFunctionCardController mMultiFunctionCardController;

    /**
     * Only mModule is cleared; the controller and both handler references stay set, and the
     * injected receivers are not removed here.
     */
    @Override
    public void release() {
        mModule = null;
    }

    @Override
    public void init() {
        mModule = new MultiFunctionCardModule();
        // The controller must exist before the receivers are injected, because each receiver calls
        // it.
        mMultiFunctionCardController = new MultiFunctionCardController();
        //注册本地控制协议
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        // Save command: the content is parsed as JSON into a MultiFunctionCardConfig and passed to
        // saveConfig.
        mILocalControlHandler.inject(new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String content) {
                ResponseResult reseult = mMultiFunctionCardController.saveConfig(JsonUtil.fromJson(content, MultiFunctionCardConfig.class));
                // A null result sends no response for the request.
                if (reseult != null) {
                    mILocalControlHandler.response(requestContext, reseult.statusCode, reseult.result);
                }
            }
        }, new RequestCommand((byte) 0, (byte) 0x17, (short) 0x42, ""));

        // The get command shares 0x42 with the save command and differs only in using 0x16 instead
        // of 0x17.
        mILocalControlHandler.inject(new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String content) {
                ResponseResult reseult = mMultiFunctionCardController.getConfig();
                if (reseult != null) {
                    mILocalControlHandler.response(requestContext, reseult.statusCode, reseult.result);
                }
            }
        }, new RequestCommand((byte) 0, (byte) 0x16, (short) 0x42, ""));

        // The cloud command id 0x170042 packs the local save command's 0x17 and 0x42 into one
        // value; the get receiver below uses 0x160042 the same way.
        mICloudControlHandler.inject(new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                ResponseResult reseult = mMultiFunctionCardController.saveConfig(JsonUtil.fromJson(content, MultiFunctionCardConfig.class));
                if (reseult != null) {
                    mICloudControlHandler.response(requestContext, reseult.statusCode, reseult.result);
                }
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(0x170042 , "",(byte) 0x17));

        mICloudControlHandler.inject(new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                ResponseResult reseult = mMultiFunctionCardController.getConfig();
                if (reseult != null) {
                    mICloudControlHandler.response(requestContext, reseult.statusCode, reseult.result);
                }
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(0x160042 , "",(byte) 0x16));
        // onCreate runs last, after all four receivers are registered.
        mModule.onCreate();
    }

    @Override
    public String getName() {
        return "MultiFunctionCardModule";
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
