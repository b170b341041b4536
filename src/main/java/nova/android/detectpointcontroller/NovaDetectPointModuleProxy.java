/*
 * Sets up the detect point module. init creates the module and its controllers, looks up the care,
 * local and cloud control handlers through NRouter, registers receivers with them, and calls the
 * module's onCreate only after every receiver is registered. The local and cloud receivers parse
 * the JSON params into a ProtocolTestBean or DetectCmdParams, pass it to the matching controller
 * and answer through the same handler with the result's status code and body. No reply is sent
 * when the controller returns null. release only clears the module reference.
 */
package nova.android.detectpointcontroller;

import nova.android.careservice.external.api.ICareAncientControlHandler;
import nova.android.careservice.external.contract.CareAncientControlReceiver;
import nova.android.careservice.external.contract.CareRequestContext;
import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.detectledpoint.external.bean.DetectCmdParams;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.protocoltestcontroller.ProtocolTestLoController;
import nova.android.protocoltestservice.external.bean.ProtocolTestBean;
import nova.android.toolscomponent.JsonUtil;

/**
 * Description: Controller等模块属性代理类，生成类似Dagger的绑定功能类。
 */
public class NovaDetectPointModuleProxy implements IModuleSyringe {
    /**
     * All fields are null until init runs; release resets only mModule, so the controllers and
     * handlers stay referenced afterwards.
     */
    private DetectPointModule mModule;
    public DetectPointCareAncientController mDetectPointCareAncientController;
    public ICareAncientControlHandler mICareAncientControlHandler;
    public ProtocolTestLoController mProtocolTestLoController;
    public ILocalControlHandler mILocalControlHandler;
    public DetectPointController mDetectPointController;
    public ICloudControlHandler mICloudControlHandler;

    @Override
    public void init() {
        // 初始化自定义代理类
        mModule = new DetectPointModule();
        mDetectPointCareAncientController = new DetectPointCareAncientController();

        // 远程请求后回调
        mICareAncientControlHandler = NRouter.getInstance().navigation(ICareAncientControlHandler.class);


        // 自定义协议检测模块，测试代码
        mProtocolTestLoController = new ProtocolTestLoController();
        // The handlers are resolved before the inject calls below, which use them without a null
        // check.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        // 控制器
        mDetectPointController = new DetectPointController();

        // 远程请求后回调
        mICareAncientControlHandler.inject(new CareAncientControlReceiver() {
            @Override
            public void onReceive(CareRequestContext requestContext) {
                // Only the sync-to-server flag and the sn from the care request context are passed
                // on to the controller.
                mDetectPointCareAncientController.onReceivedDetectPointSyncInfo(requestContext.isSyncToServer(), requestContext.getSn());
            }
        }, 5);

        // 接收上位机自定义协议
        mILocalControlHandler.inject(new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String params) {
                // One ProtocolTestLoController instance serves both the local and the cloud
                // protocol test receivers, so a change to startTest affects both channels.
                final ResponseResult response = mProtocolTestLoController.startTest(JsonUtil.fromJson(params, ProtocolTestBean.class));
                if(response != null) {
                    mILocalControlHandler.response(context, response.statusCode, response.result);
                }
            }
        }, new RequestCommand((byte) 0, (byte) 5, (short) 134, ""));

        // 接收云端自定义协议
        mICloudControlHandler.inject(new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String params) {
                final ResponseResult response = mProtocolTestLoController.startTest(JsonUtil.fromJson(params, ProtocolTestBean.class));
                if(response != null) {
                    mICloudControlHandler.response(context, response.statusCode, response.result);
                }
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(327814, "", (byte) 5));

        // 点检灯点配置
        mILocalControlHandler.inject(new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String params) {
                // Configuration requests from both the local and the cloud channel reach
                // setDetectPointConfig on the single DetectPointController created above.
                final ResponseResult response = mDetectPointController.setDetectPointConfig(JsonUtil.fromJson(params, DetectCmdParams.class));
                if(response != null) {
                    mILocalControlHandler.response(context, response.statusCode, response.result);
                }
            }
        }, new RequestCommand((byte) 0, (byte) 0, (short) 67, ""));

        // 点检灯点配置
        mICloudControlHandler.inject(new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String params) {
                // The reply goes back through the cloud handler with the cloud request context,
                // matching the local receiver.
                final ResponseResult response = mDetectPointController.setDetectPointConfig(JsonUtil.fromJson(params, DetectCmdParams.class));
                if(response != null) {
                    mICloudControlHandler.response(context, response.statusCode, response.result);
                }
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(67, "", (byte) 0));

        // 执行onCreate
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Nothing registered in init is removed here; only the module reference is dropped.
        mModule = null;
    }

    @Override
    public String getName() {
        // getName, getPriority and initMode return fixed values that do not depend on init having
        // run.
        return "DetectPointModule";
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
