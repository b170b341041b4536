/*
 * Sets up the color temperature module and routes query and set requests to it from two
 * transports, local broadcast and MQTT cloud control. init creates the module and controller,
 * fetches both control handlers, records two unsupported device types, registers four receivers
 * keyed by request commands, and calls onCreate on the module last. Each receiver forwards to the
 * shared ColorTemperatureLoController and replies through the handler it came from. release only
 * drops the module reference.
 */
package nova.android.colortemperaturecontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.colortemperaturecontroller.bean.ColorTemperatureBean;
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

public class NovaColorTemperatureModuleProxy implements IModuleSyringe {
    /**
     * Created in init and cleared in release; the other fields stay set after release.
     */
    private ColorTemperatureModule mModule;
    public ConfigurationManager mConfigurationManager;
    public ColorTemperatureLoController mColorTemperatureLoController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;

    @Override
    public int initMode() {
        return 1;
    }

    @Override
    public void init() {
        mModule = new ColorTemperatureModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mColorTemperatureLoController = new ColorTemperatureLoController();
        // Both handlers must be fetched before the receivers below are injected, because every
        // inject call and every reply goes through them.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        // Registers COLORTEMPERATURE as unsupported for the LCB2K and TC300 device types.
        mConfigurationManager.injectUnsupportedType("COLORTEMPERATURE", DeviceType.LCB2K, DeviceType.TC300);

        //接受广播指令，查询色彩复原
        LocalControlReceiver colorTemperatureReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String body) {
                // The query runs synchronously inside the receiver; a null result sends no reply,
                // so the requester gets nothing back.
                ResponseResult responseResult = mColorTemperatureLoController.getColorTemperature();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The local query and set commands differ only in the second byte, 5 here and 4 for set,
        // with the same leading 0 and value 25.
        mILocalControlHandler.inject(colorTemperatureReceiver, new RequestCommand((byte) 0x0, (byte) 5, (short) 25, ""));

        //接受广播指令，色彩复原
        LocalControlReceiver colorTemperatureSetReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String body) {
                // The body is parsed into a ColorTemperatureBean, and the reply is sent from the
                // listener whenever the controller invokes it, not when setColorTemperature
                // returns.
                mColorTemperatureLoController.setColorTemperature(JsonUtil.fromJson(body, ColorTemperatureBean.class), new ResponseListener() {
                    // Keeps the request context in a field so the listener can answer the original
                    // request.
                    private RequestContext context = requestContext;
                    private String strData = body;

                    @Override
                    public void response(ResponseResult responseResult) {
                        if (responseResult != null) {
                            mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                        }
                    }
                });
            }
        };
        mILocalControlHandler.inject(colorTemperatureSetReceiver, new RequestCommand((byte) 0x0, (byte) 4, (short) 25, ""));

        //接受MQTT指令，查询色彩复原
        CloudControlReceiver colorTemperatureMQReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String body) {
                ResponseResult responseResult = mColorTemperatureLoController.getColorTemperature();
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The cloud query command carries the same byte 5 as the local query, so both transports
        // reach the same controller call.
        mICloudControlHandler.inject(colorTemperatureMQReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(0x0005_0019, "", (byte) 5));

        //接受MQTT指令，色彩复原
        CloudControlReceiver colorTemperatureSetMQReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String body) {
                // Same flow as the local set receiver, but the reply uses the cloud RequestContext
                // type and the cloud handler.
                mColorTemperatureLoController.setColorTemperature(JsonUtil.fromJson(body, ColorTemperatureBean.class), new ResponseListener() {
                    private nova.android.cloudcomponent.external.contract.RequestContext context = requestContext;
                    private String strData = body;

                    @Override
                    public void response(ResponseResult responseResult) {
                        if (responseResult != null) {
                            mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                        }
                    }
                });
            }
        };
        // Set uses byte 4, mirroring the local set command.
        mICloudControlHandler.inject(colorTemperatureSetMQReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(0x0004_0019, "", (byte) 4));
        // onCreate runs only after all four receivers are registered and the unsupported types are
        // recorded.
        mModule.onCreate();
    }


    @Override
    public void release() {
        // Only the module reference is cleared; the receivers stay injected in both handlers and
        // the controller stays referenced.
        mModule = null;
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public String getName() {
        return "ColorTemperatureModule";
    }
}
