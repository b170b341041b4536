/*
 * Builds the support-functions module and connects it to local and cloud requests. init creates
 * the module and a SupportFunctionLoController, and looks up the local and cloud control handlers
 * from NRouter. It records which device types lack which ReceiveCard features, then registers four
 * receivers that answer with either the full support-function config or the product device info.
 * The module's onCreate runs last, after every receiver is in place.
 */
package nova.android.supportfunctionscontrollers;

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

public class NovaSupportFunctionsModuleProxy implements IModuleSyringe {

    private SupportFunctionsModule mModule;
    public ConfigurationManager mConfigurationManager;
    public SupportFunctionLoController mSupportFunctionLoController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;

    @Override
    public String getName() {
        return "SupportFunctionsModule";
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
     * Must run before any request arrives, because each receiver below uses
     * mSupportFunctionLoController and the handler fields, which are first assigned here.
     */
    public void init() {
        mModule = new SupportFunctionsModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mSupportFunctionLoController = new SupportFunctionLoController();
        // Neither handler is checked, so if navigation yields null the first inject call below
        // throws a NullPointerException.
        mILocalControlHandler = NRouter.getInstance()
                .navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance()
                .navigation(ICloudControlHandler.class);
        // The first four ReceiveCard keys are marked unsupported for LCD only, while Temperature
        // and Voltage are also marked unsupported for TCC70.
        mConfigurationManager.injectUnsupportedType("ReceiveCard.IsSupport", DeviceType.LCD);
        mConfigurationManager.injectUnsupportedType("ReceiveCard.Config", DeviceType.LCD);
        mConfigurationManager.injectUnsupportedType("ReceiveCard.Modules", DeviceType.LCD);
        mConfigurationManager.injectUnsupportedType("ReceiveCard.IsSupportProduct", DeviceType.LCD);
        mConfigurationManager.injectUnsupportedType("ReceiveCard.Temperature",
                DeviceType.LCD, DeviceType.TCC70);
        mConfigurationManager.injectUnsupportedType("ReceiveCard.Voltage",
                DeviceType.LCD, DeviceType.TCC70);
        // INDICATORLIGHT is the one key here declared supported, and it is supported for every
        // device type.
        mConfigurationManager.injectSupportedType("INDICATORLIGHT", DeviceType.ALL);

        LocalControlReceiver receiver = new LocalControlReceiver(){
            @Override
            public void onReceive(RequestContext context, String content) {
                //返回所有支持功能配置文件
                ResponseResult result =
                        mSupportFunctionLoController.getSupportFunctionConfig();
                // A null result makes this receiver send nothing back for the request.
                if(result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }

            }
        };

        // The local command for the full config differs from the product-info command below only
        // in its first byte, 1 here against 0.
        mILocalControlHandler.inject(receiver, new RequestCommand(
                (byte) 1,
                (byte) 5,
                (short) 56,
                ""
        ));

        // Same reply path as the receiver above, but answers with the product model and its
        // support-function config from getProductDeviceInfo.
        LocalControlReceiver productDeviceInfoReceiver = new LocalControlReceiver(){
            @Override
            public void onReceive(RequestContext context, String content) {
                //返回产品型号与该型号产品支持功能配置文件
                ResponseResult result =
                        mSupportFunctionLoController.getProductDeviceInfo();
                if(result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };

        mILocalControlHandler.inject(productDeviceInfoReceiver, new RequestCommand(
                (byte) 0,
                (byte) 5,
                (short) 56,
                ""
        ));
        // The cloud receivers mirror the two local ones, calling the same controller methods and
        // replying through the cloud handler instead.
        CloudControlReceiver controlReceiver = new CloudControlReceiver(){
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context
                    , String content) {
                //返回所有支持功能配置文件
                ResponseResult result =
                        mSupportFunctionLoController.getSupportFunctionConfig();
                if(result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }

            }
        };

        // Both cloud commands use an empty string and the byte 0x05, and differ only in their
        // numeric code.
        mICloudControlHandler.inject(controlReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(
                17104952,
                "",
                (byte)0x05
        ));

        CloudControlReceiver deviceInfoReceiver = new CloudControlReceiver(){
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context
                    , String content) {
                //返回产品型号与该型号产品支持功能配置文件
                ResponseResult result =
                        mSupportFunctionLoController.getProductDeviceInfo();
                if(result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };

        mICloudControlHandler.inject(deviceInfoReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(
                327736,
                "",
                (byte)0x05
        ));

        mModule.onCreate();
    }

    public void release() {
        // Only the module reference is cleared; the receivers injected in init stay registered
        // with both handlers and keep using mSupportFunctionLoController.
        mModule = null;
    }
}
