/*
 * Wires the one-key self-check into three request channels when the module system calls init. It
 * builds a ClickCheckModule and a ClickCheckController, and declares "ONE_KEY_SELF_CHECK"
 * supported for all device types. It then registers a local-session receiver, a cloud receiver and
 * a system-setting receiver. Each one hands work to the shared controller and sends the resulting
 * ResponseResult back through the handler it came from. The module's onCreate runs only after all
 * three registrations, and release drops just the module reference.
 */
package nova.android.clickcheckcontroller;

import nova.android.clickcheckcontroller.bean.SelfCheckRequest;
import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.messengerbusinesscomponent.external.api.ISysSettingHandler;
import nova.android.messengerbusinesscomponent.external.contract.ISysSettingReceiver;
import nova.android.messengercomponent.ProcessMessage;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;

public class NovaClickCheckModuleProxy implements IModuleSyringe{

    /**
     * Shared by all three receivers. It is created in init before any receiver is registered, so
     * no receiver sees it unset.
     */
    public ClickCheckController mClickCheckController;

    public ConfigurationManager mConfigurationManager;

    public ILocalControlHandler mILocalControlHandler;

    public ICloudControlHandler mICloudControlHandler;

    public ISysSettingHandler mISysSettingHandler;

    private ClickCheckModule mModule;
    @Override
    public void init() {
        mModule = new ClickCheckModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mClickCheckController = new ClickCheckController();
        // The three handlers are fetched before the receivers are built, because each receiver and
        // each inject call below uses them.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        mISysSettingHandler = NRouter.getInstance().navigation(ISysSettingHandler.class);
        //支持所有设备类型
        mConfigurationManager.injectSupportedType("ONE_KEY_SELF_CHECK", DeviceType.ALL);

        LocalControlReceiver localControlReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String parameter) {
                // The raw parameter is parsed as JSON into a SelfCheckRequest, and the request
                // source is passed along. When clickCheck returns null, no reply is sent on this
                // path.
                ResponseResult response = mClickCheckController.clickCheck(JsonUtil.fromJson(parameter,SelfCheckRequest.class),context.getSource());
                if(response != null){
                    mILocalControlHandler.response(context,response.statusCode,response.result);
                }
            }
        };
        //注册自检监听
        RequestCommand command = new RequestCommand((byte) 1,(byte) 5, (short) 112,"ONE_KEY_SELF_CHECK");
        mILocalControlHandler.inject(localControlReceiver,command);


        CloudControlReceiver cloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String parameter) {
                // Mirrors the local path but replies through the cloud handler.
                ResponseResult status= mClickCheckController.clickCheck(JsonUtil.fromJson(parameter, SelfCheckRequest.class), context.getSource());
                if (status != null)
                    mICloudControlHandler.response(context, status.statusCode, status.result);
            }
        };
        // The same numeric code 17105008 is used below as the system message id, so both the cloud
        // command and the system broadcast lead to this controller.
        nova.android.cloudcomponent.external.contract.RequestCommand commandC = new nova.android.cloudcomponent.external.contract.RequestCommand(17105008, "ONE_KEY_SELF_CHECK",(byte) 5);
        mICloudControlHandler.inject(cloudControlReceiver,commandC);

        ISysSettingReceiver settingReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Unlike the other two paths, the result comes back through a ResponseListener
                // callback instead of a return value. A null status again sends no reply.
                mClickCheckController.sysRequestCheck(new ResponseListener() {
                    // Keeps the incoming message so that the reply is addressed to the message
                    // that triggered this check.
                    private ProcessMessage capturedMessage= message;
                    @Override
                    public void response(ResponseResult status) {
                        if (status != null)
                            mISysSettingHandler.response(capturedMessage, status.statusCode, status.result);
                    }
                });
            }
        };
        //注册系统发送的广播
        int selfCheckMsg = 17105008;
        mISysSettingHandler.inject(settingReceiver, selfCheckMsg);

        mModule.onCreate();


    }

    @Override
    public void release() {
        // Only the module reference is cleared. The receivers registered in init stay in place and
        // keep using mClickCheckController, which is not reset here.
        mModule = null;
    }

    @Override
    public String getName() {
        return "ClickCheckModule";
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
