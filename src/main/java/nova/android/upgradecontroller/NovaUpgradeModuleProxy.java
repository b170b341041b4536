/*
 * Bootstraps the upgrade module. init creates the module and one UpgradeController, looks up the
 * local and cloud control handlers through NRouter, declares three supported features for every
 * device type, and wires six receivers: feasibility check, upgrade and stop, each over both the
 * local and the cloud channel. Each receiver parses its JSON payload into a PackageDescription or
 * UpgradeData, passes it to the controller, and sends any non-null ResponseResult back through the
 * handler the request came from. mModule.onCreate runs only after every receiver is registered.
 */
package nova.android.upgradecontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;
import nova.android.upgradeservice.external.bean.PackageDescription;
import nova.android.upgradeservice.external.bean.UpgradeData;

public class NovaUpgradeModuleProxy implements IModuleSyringe {

    /**
     * Created in init and cleared in release; its onCreate runs last in init.
     */
    private UpgradeModule mModule;
    public ConfigurationManager mConfigurationManager;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    /**
     * A single controller instance serves all six receivers, for both local and cloud requests.
     */
    public UpgradeController mUpgradeController;

    @Override
    public void init() {
        this.mModule = new UpgradeModule();

        this.mConfigurationManager = ConfigurationManager.INSTANCE;
        this.mUpgradeController = new UpgradeController();
        this.mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        this.mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        this.mConfigurationManager.injectSupportedType("UPDATE", DeviceType.ALL);
        this.mConfigurationManager.injectSupportedType("UPDATEOS", DeviceType.ALL);
        this.mConfigurationManager.injectSupportedType("Upgrade.IsSupportCheckValid", DeviceType.ALL);


        //升级包可行性校验
        this.mILocalControlHandler.inject(new LocalControlReceiver(){

            @Override
            public void onReceive(RequestContext context, String param) {
                // The feasibility check returns its result directly; a null result sends no reply
                // to the requester.
                ResponseResult result = mUpgradeController.verifyFeasibilityOfUpgrade(JsonUtil.fromJson(param, PackageDescription.class));
                if(result != null)
                    mILocalControlHandler.response(context,result.statusCode,result.result);
            }
        }, new RequestCommand((byte) 0, (byte) 19, (short) 12, ""));
        // Cloud receiver for the same feasibility check, using the same 19 as the local command
        // and replying through the cloud handler.
        this.mICloudControlHandler.inject(new nova.android.cloudcomponent.external.contract.CloudControlReceiver(){
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                ResponseResult result = mUpgradeController.verifyFeasibilityOfUpgrade(JsonUtil.fromJson(data, PackageDescription.class));
                if (result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(1245196, "", (byte) 19));

        //"UPDATE"升级控制
        this.mILocalControlHandler.inject(new LocalControlReceiver(){

            @Override
            public void onReceive(RequestContext context, String param) {
                // Upgrade replies through a listener rather than a return value. The listener
                // keeps the request context, so the reply reaches the requester that started the
                // call whenever the controller invokes it.
                mUpgradeController.upgrade(context.getChannelTag(),JsonUtil.fromJson(param, UpgradeData.class),context.getSource(),context.getOrderId(),new ResponseListener(){
                    private RequestContext requestContext = context;
                    private String requestJson = param;
                    @Override
                    public void response(ResponseResult result) {
                        if (result != null)
                            mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                    }
                });
            }
        }, new RequestCommand((byte) 0, (byte) 8, (short) 12, "UPDATE"));
        // Stop requests carry the same UPDATE tag as upgrade and are told apart by the command
        // value, 17 instead of 8.
        this.mILocalControlHandler.inject(new LocalControlReceiver(){

            @Override
            public void onReceive(RequestContext context, String param) {
                mUpgradeController.stopUpgrade(context.getChannelTag(),JsonUtil.fromJson(param, UpgradeData.class),context.getSource(),context.getOrderId(),new ResponseListener(){
                    private RequestContext requestContext = context;
                    private String requestJson = param;
                    @Override
                    public void response(ResponseResult result) {
                        if (result != null)
                            mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                    }
                });
            }
        }, new RequestCommand((byte) 0, (byte) 17, (short) 12, "UPDATE"));


        // Cloud counterpart of the local upgrade receiver; it replies with the cloud request
        // context through the cloud handler.
        this.mICloudControlHandler.inject(new nova.android.cloudcomponent.external.contract.CloudControlReceiver(){
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String param) {
                mUpgradeController.upgrade(context.getChannelTag(), JsonUtil.fromJson(param, UpgradeData.class), context.getSource(), context.getOrderId(), new ResponseListener() {
                    private nova.android.cloudcomponent.external.contract.RequestContext requestContext = context;
                    private String requestJson = param;

                    public void response(ResponseResult result) {
                        if (result != null) {
                            mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                        }

                    }
                });
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(524300, "UPDATE", (byte) 8));
        // Cloud counterpart of the local stop receiver, pairing with it through the same 17.
        this.mICloudControlHandler.inject(new nova.android.cloudcomponent.external.contract.CloudControlReceiver(){
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String param) {
                mUpgradeController.stopUpgrade(context.getChannelTag(), JsonUtil.fromJson(param, UpgradeData.class), context.getSource(), context.getOrderId(), new ResponseListener() {
                    private nova.android.cloudcomponent.external.contract.RequestContext requestContext = context;
                    private String requestJson = param;

                    public void response(ResponseResult result) {
                        if (result != null) {
                            mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                        }

                    }
                });
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(1114124, "UPDATE", (byte) 17));
        // Runs only after all supported types and receivers are registered.
        this.mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is dropped; nothing here unregisters the receivers or clears
        // the handler and controller fields.
        this.mModule = null;
    }

    @Override
    public String getName() {
        return "UpgradeModule";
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
