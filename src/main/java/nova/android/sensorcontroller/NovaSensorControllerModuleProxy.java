/*
 * Wires the sensor controller module into the module framework. init creates the module and its
 * LoRa and local-control controllers, and marks four SensorBoard configuration keys unsupported on
 * TCC60. It then registers a LoRa state listener, a LoRa data receiver, and five local plus five
 * cloud command receivers. Each command receiver parses its JSON payload where needed, delegates
 * to SensorLoController, and replies through the channel the request came from only when a result
 * comes back. LoRa state changes go to mModule, which release clears, while LoRa data goes to
 * SensorLoraController.
 */
package nova.android.sensorcontroller;


import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.loraservice.external.api.ILoraBusinessReceiver;
import nova.android.loraservice.external.api.ILoraChangedApi;
import nova.android.loraservice.external.api.ILoraChangedListener;
import nova.android.loraservice.external.api.ILoraControllerInject;
import nova.android.loraservice.external.api.LoraRequestContext;
import nova.android.loraservice.external.bean.LoraModeBean;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.sensorservice.external.bean.ConnectFunctionListWrapper;
import nova.android.sensorservice.external.bean.SensorUpdateInfo;
import nova.android.toolscomponent.JsonUtil;

public class NovaSensorControllerModuleProxy implements IModuleSyringe {
    public ConfigurationManager mConfigurationManager;
    /**
     * A second SensorControllerModule built in init, separate from mModule. Neither the LoRa
     * listener nor the onCreate call uses this instance.
     */
    public SensorControllerModule mSensorControllerModule;
    public ILoraChangedApi mILoraChangedApi;
    /**
     * Receives the raw LoRa payloads delivered to the data receiver registered under id 2.
     */
    public SensorLoraController mSensorLoraController;
    public ILoraControllerInject mILoraControllerInject;
    /**
     * One instance serves every local and cloud command registered in init, so all ten command
     * receivers share it.
     */
    public SensorLoController mSensorLoController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    /**
     * The module instance that gets LoRa changes and onCreate. It is null before init and after
     * release, and the listener checks for that.
     */
    private SensorControllerModule mModule;

    @Override
    public void init() {
        mModule = new SensorControllerModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mSensorControllerModule = new SensorControllerModule();
        // These router results are used without null checks later in init, so each service must be
        // obtainable when init runs.
        mILoraChangedApi = NRouter.getInstance().navigation(ILoraChangedApi.class);
        mSensorLoraController = new SensorLoraController();
        mILoraControllerInject = NRouter.getInstance().navigation(ILoraControllerInject.class);
        mSensorLoController = new SensorLoController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        // Each of the four SensorBoard keys is marked unsupported for TCC60 through the shared
        // ConfigurationManager singleton.
        mConfigurationManager.injectUnsupportedType("SensorBoard.IsSupport", DeviceType.TCC60);
        mConfigurationManager.injectUnsupportedType("SensorBoard.SensorInfo", DeviceType.TCC60);
        mConfigurationManager.injectUnsupportedType("SensorBoard.IsSupportProduct", DeviceType.TCC60);
        mConfigurationManager.injectUnsupportedType("SensorBoard.IsSupportSensorConfigUpdate", DeviceType.TCC60);

        ILoraChangedListener loraChangedListener = new ILoraChangedListener() {
            @Override
            public void loraChanged(boolean state, LoraModeBean loraModeBean, boolean extraState) {
                // Reads mModule once into a local, so a release running at the same time cannot
                // null it between the check and the call.
                SensorControllerModule module = mModule;
                if (module != null) {
                    // The argument order differs from the callback: the bean comes first, then
                    // state and extraState.
                    module.onLoraChanged(loraModeBean, state, extraState);
                }
            }
        };
        // Registered under id 2, the same id used below when injecting the LoRa data receiver.
        mILoraChangedApi.addLoraChangedListener((short) 2, loraChangedListener);

        ILoraBusinessReceiver loraBusinessReceiver = new ILoraBusinessReceiver() {
            @Override
            public void onReceived(LoraRequestContext loraRequestContext, byte[] bytes) {
                // Hands over the request context's param with the raw bytes; no parsing happens
                // here.
                mSensorLoraController.receivedSensorData(loraRequestContext.getParam(), bytes);
            }
        };
        mILoraControllerInject.inject((short) 2, loraBusinessReceiver);

        LocalControlReceiver connectReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // Parses the JSON payload into a ConnectFunctionListWrapper, and passes the
                // request source to the controller along with it.
                ConnectFunctionListWrapper wrapper = JsonUtil.fromJson(data, ConnectFunctionListWrapper.class);
                ResponseResult responseResult = mSensorLoController.getSensorConnectConfig(context.getSource(), wrapper);
                // A null result sends no reply to the caller; every receiver below follows the
                // same rule.
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Local commands are keyed by two bytes, a short and a tag. This read uses 1, 5, 26 with
        // SUPPORT_SENSOR_INFO, and the save receiver below shares the tag but has 4 where this has
        // 5.
        mILocalControlHandler.inject(connectReceiver, new RequestCommand((byte)1, (byte)5, (short)26, "SUPPORT_SENSOR_INFO"));

        LocalControlReceiver saveReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                ConnectFunctionListWrapper wrapper = JsonUtil.fromJson(data, ConnectFunctionListWrapper.class);
                // Saving passes only the parsed wrapper, unlike the read, which also passes the
                // source.
                ResponseResult responseResult = mSensorLoController.setSensorConnectConfig(wrapper);
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(saveReceiver, new RequestCommand((byte)1, (byte)4, (short)26, "SUPPORT_SENSOR_INFO"));

        LocalControlReceiver lightReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // The payload is ignored, and the controller call takes no input.
                ResponseResult responseResult = mSensorLoController.getEnvironmentBrightness();
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The only local command here with first byte 0 and an empty tag.
        mILocalControlHandler.inject(lightReceiver, new RequestCommand((byte)0, (byte)5, (short)26, ""));

        LocalControlReceiver checkConfigReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // The payload is ignored here as well.
                ResponseResult responseResult = mSensorLoController.checkConfigPath();
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };

        mILocalControlHandler.inject(checkConfigReceiver, new RequestCommand((byte)3, (byte)5, (short)26, "CHECK_SENSOR_CONFIG_PATH"));

        LocalControlReceiver updateConfigReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // The update payload is parsed as SensorUpdateInfo rather than as the connect
                // wrapper.
                SensorUpdateInfo info = JsonUtil.fromJson(data, SensorUpdateInfo.class);
                ResponseResult responseResult = mSensorLoController.updateSensorConfig(info);
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Second byte 8 separates the update command from the 5 and 4 used by the read and save
        // commands.
        mILocalControlHandler.inject(updateConfigReceiver, new RequestCommand((byte)1, (byte)8, (short)26, "UPDATE_SENSOR_CONFIG"));

        CloudControlReceiver cloudConnectReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                ConnectFunctionListWrapper wrapper = JsonUtil.fromJson(data, ConnectFunctionListWrapper.class);
                // Same controller call as the local read; only the reply path differs.
                ResponseResult responseResult = mSensorLoController.getSensorConnectConfig(context.getSource(), wrapper);
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The int id packs the local read command's numbers: 17104922 is 0x0105001A, with 1 in the
        // top byte, 5 in the next byte and 26 in the low short. The trailing byte repeats the 5.
        mICloudControlHandler.inject(cloudConnectReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(17104922, "SUPPORT_SENSOR_INFO", (byte)5));

        CloudControlReceiver cloudSaveReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                ConnectFunctionListWrapper wrapper = JsonUtil.fromJson(data, ConnectFunctionListWrapper.class);
                ResponseResult responseResult = mSensorLoController.setSensorConnectConfig(wrapper);
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 17039386 is 0x0104001A, matching the local save command's 1, 4 and 26.
        mICloudControlHandler.inject(cloudSaveReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(17039386, "SUPPORT_SENSOR_INFO", (byte)4));

        CloudControlReceiver cloudLightReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                ResponseResult responseResult = mSensorLoController.getEnvironmentBrightness();
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 327706 is 0x0005001A, the 0, 5 and 26 of the local brightness command, again with an
        // empty tag.
        mICloudControlHandler.inject(cloudLightReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(327706, "", (byte)5));

        CloudControlReceiver cloudCheckConfigReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                ResponseResult responseResult = mSensorLoController.checkConfigPath();
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 50659354 is 0x0305001A, matching the local check command's 3, 5 and 26.
        mICloudControlHandler.inject(cloudCheckConfigReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(50659354, "CHECK_SENSOR_CONFIG_PATH", (byte)5));

        CloudControlReceiver cloudUpdateConfigReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                SensorUpdateInfo info = JsonUtil.fromJson(data, SensorUpdateInfo.class);
                ResponseResult responseResult = mSensorLoController.updateSensorConfig(info);
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 17301530 is 0x0108001A, matching the local update command's 1, 8 and 26, with 8 repeated
        // as the last argument.
        mICloudControlHandler.inject(cloudUpdateConfigReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(17301530, "UPDATE_SENSOR_CONFIG", (byte)8));

        // Called last, after the LoRa listener that forwards to mModule and every command receiver
        // are registered.
        mModule.onCreate();
    }

    /**
     * Only drops mModule; registered listeners and receivers stay registered, and the LoRa
     * listener ignores callbacks once mModule is null.
     */
    @Override
    public void release() {
        mModule = null;
    }

    @Override
    public String getName() {
        // Returns the wrapped module's name, not this proxy's class name.
        return "SensorControllerModule";
    }

    @Override
    public int initMode() {
        return 1;
    }

    @Override
    public int getPriority() {
        return 2;
    }
}
