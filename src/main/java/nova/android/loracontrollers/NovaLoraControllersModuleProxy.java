/*
 * Starts the LoRa controllers module and exposes one LoraController over both the local session
 * channel and the cloud channel. init builds the module and controller, fetches the two control
 * handlers from NRouter, passes three configuration keys to injectUnsupportedType, and registers a
 * receiver for each of three operations on each channel: read LoRa info, set sync config and get
 * sync config. Every receiver calls the shared controller and replies through the handler of its
 * own channel, and the module's onCreate runs only after all six are registered.
 */
package nova.android.loracontrollers;


import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.loraservice.external.bean.LoraSyncInfoBean;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;

public class NovaLoraControllersModuleProxy implements IModuleSyringe {
    /**
     * Created in init and cleared in release; the controller and handler fields below are not
     * cleared.
     */
    private LoraControllersModule mModule;
    public ConfigurationManager mConfigurationManager;
    public LoraController mLoraController;
    public ICloudControlHandler mICloudControlHandler;
    public ILocalControlHandler mILocalControlHandler;

    @Override
    public void init() {
        mModule = new LoraControllersModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mLoraController = new LoraController();
        // Both handlers are used by the inject calls below and later by each receiver when a
        // request arrives, so they must be fetched first.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        // Each call names one configuration key and the same three device types, so adding or
        // removing a device type means editing all three lines.
        mConfigurationManager.injectUnsupportedType("RadioFrequencyManage.IsSupport", DeviceType.TC300, DeviceType.TCC60, DeviceType.TCC70);
        mConfigurationManager.injectUnsupportedType("RadioFrequencyManage.IsSupportLoraInfo", DeviceType.TC300, DeviceType.TCC60, DeviceType.TCC70);
        mConfigurationManager.injectUnsupportedType("RadioFrequencyManage.IsSupportProduct", DeviceType.TC300, DeviceType.TCC60, DeviceType.TCC70);
        LocalControlReceiver LoraInfoReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String msg) {
                ResponseResult responseResult = mLoraController.loraInfo();
                // A null controller result sends no reply from this receiver; all six receivers
                // follow this rule.
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Local command bytes (0, 5) with short 70 and an empty tag select the LoRa info read; the
        // sync commands below use first byte 1, second byte 4 for set and 5 for get, the same 70,
        // and the tag LORA_SYNC.
        mILocalControlHandler.inject(LoraInfoReceiver, new RequestCommand(
                (byte) 0,
                (byte) 5,
                (short) 70, ""));
        LocalControlReceiver setLoraSyncReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String msg) {
                // The request body is parsed as JSON into a LoraSyncInfoBean, and the request's
                // source is passed to the controller separately rather than read from the bean's
                // own source field.
                LoraSyncInfoBean loraSyncInfoBean = JsonUtil.fromJson(msg, LoraSyncInfoBean.class);
                ResponseResult responseResult = mLoraController.setLoraSyncConfig(loraSyncInfoBean, context.getSource());
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(setLoraSyncReceiver, new RequestCommand(
                (byte) 1,
                (byte) 4,
                (short) 70, "LORA_SYNC"));
        LocalControlReceiver getLoraSyncReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String msg) {
                ResponseResult responseResult = mLoraController.getLoraSyncConfig();
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(getLoraSyncReceiver, new RequestCommand((byte) 1, (byte) 5, (short) 70, "LORA_SYNC"));
        CloudControlReceiver getLoraInfoCloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String msg) {
                ResponseResult responseResult = mLoraController.loraInfo();
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // By the same packing as the set command below, 327750 is 0x00050046, the local command
        // (0, 5, 70); the trailing byte 5 repeats its second byte.
        mICloudControlHandler.inject(getLoraInfoCloudControlReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(327750, "", (byte) 5));
        CloudControlReceiver setLoraSyncCloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String msg) {
                LoraSyncInfoBean loraSyncInfoBean = JsonUtil.fromJson(msg, LoraSyncInfoBean.class);
                ResponseResult responseResult = mLoraController.setLoraSyncConfig(loraSyncInfoBean, context.getSource());
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The cloud id packs the local command (1, 4, 70): 0x01040046.
        mICloudControlHandler.inject(setLoraSyncCloudControlReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(17039430, "LORA_SYNC", (byte) 4));
        CloudControlReceiver getLoraSyncCloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String msg) {
                ResponseResult responseResult = mLoraController.getLoraSyncConfig();
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 17104966 is 0x01050046, the local get command (1, 5, 70), again with the second byte
        // repeated as the last argument.
        mICloudControlHandler.inject(getLoraSyncCloudControlReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(17104966, "LORA_SYNC", (byte) 5));
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is cleared here; the receivers, controller and handler fields
        // are left as init set them.
        mModule = null;
    }

    @Override
    public String getName() {
        return "LoraControllersModule";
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
