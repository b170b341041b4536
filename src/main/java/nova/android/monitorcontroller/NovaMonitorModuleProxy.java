/*
 * Wires the monitoring feature into the module framework. init() looks up the care service,
 * local-session and cloud handlers through NRouter, and declares which configuration keys each
 * device type supports. It then registers one receiver per command on the local channel and a
 * matching one on the cloud channel. Every receiver decodes the request body with JsonUtil when
 * the command carries one, calls the matching method of the single MonitorLoController, and
 * replies with its status code and result only when that result is not null. A care-service
 * listener forwards unbind and create events to mModule, and release() clears mModule so those
 * events are ignored from then on.
 */
package nova.android.monitorcontroller;

import com.google.gson.reflect.TypeToken;

import nova.android.careservice.external.api.CareServiceApi;
import nova.android.careservice.external.contract.CareStatusListener;
import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.commonlibrary.bean.StateBean;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.monitorservice.external.bean.ReceiveRegionInfo;
import nova.android.monitorservice.external.bean.config.MonitorCollectPeriodConfig;
import nova.android.monitorservice.external.bean.config.MonitorHardwareConfig;
import nova.android.toolscomponent.JsonUtil;

/**
 * All registration happens in init(); release() only clears mModule, so the injected care listener
 * and every local and cloud receiver stay registered afterwards.
 */
public class NovaMonitorModuleProxy implements IModuleSyringe
{
    /**
     * This is the instance that gets the care-service callbacks and the final onCreate() call. It
     * is a different object from mMonitorModule, and once release() sets it to null the listener's
     * callbacks do nothing.
     */
    private MonitorModule mModule;

    public MonitorModule mMonitorModule;
    public ConfigurationManager mConfigurationManager;
    public CareServiceApi mCareServiceApi;
    /**
     * One controller instance serves every local and cloud receiver, so both channels call the
     * same methods on the same object.
     */
    public MonitorLoController mMonitorLoController;
    /**
     * The local and cloud handlers are looked up once in init(). The receivers read these fields
     * each time they reply rather than keeping a copy taken when they were registered.
     */
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;

    @Override
    public void init() {
        mModule = new MonitorModule();
        // ConfigurationManager is reached through its static INSTANCE, so the supported-type rules
        // below are written into one shared object rather than a per-module copy.
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mMonitorModule = new MonitorModule();
        // NRouter resolves each service by its interface class. The care API, local handler and
        // cloud handler are all fetched here, before any of them is used below.
        mCareServiceApi = NRouter.getInstance().navigation(CareServiceApi.class);
        mMonitorLoController = new MonitorLoController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        // Each key injected with DeviceType.ALL is declared supported on every device type. The
        // block after the next comment instead declares four keys unsupported on LCD and TCC70.
        mConfigurationManager.injectSupportedType("Monitoring.IsSupport", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("Monitoring.ClearMedia", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("Monitoring.Memory", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("Monitoring.CPU", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("Monitoring.AmbientBrightness", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("ScreenConfig.IsSupportProduct", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("Location.IsSupport", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("Monitoring.SwitchOfAutoReport", DeviceType.ALL);
        /**不支持LCD,TCC70的功能**/
        mConfigurationManager.injectUnsupportedType("SmartModule.IsSupport", DeviceType.LCD, DeviceType.TCC70);
        mConfigurationManager.injectUnsupportedType("MonitoringCard.IsSupport", DeviceType.LCD, DeviceType.TCC70);
        mConfigurationManager.injectUnsupportedType("Detect.IsSupport", DeviceType.LCD, DeviceType.TCC70);
        mConfigurationManager.injectUnsupportedType("DisplayPort.IsSupport", DeviceType.LCD, DeviceType.TCC70);


        // Only onUnBind and onCreate do any work. onBound, onResume and onStop are empty, so those
        // care events have no effect on the module.
        final CareStatusListener statusListener = new CareStatusListener() {
            @Override
            public void onBound() {
            }

            @Override
            public void onUnBind() {
                // The field is read once into a local, so the null check and the call use the same
                // reference. If release() clears mModule between them on another thread, the call
                // still goes to a non-null object instead of throwing a NullPointerException.
                MonitorModule module = mModule;
                if (module != null) {
                    module.onCareDisconnected();
                }
            }

            @Override
            public void onCreate() {
                MonitorModule module = mModule;
                if (module != null) {
                    module.onCareCreate();
                }
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onStop() {
            }
        };
        // Any exception from registering the listener is caught and printed. A failure with the
        // care service therefore does not stop the receivers below from being registered or
        // mModule.onCreate() from running.
        try {
            mCareServiceApi.injectCareChangeListener(statusListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every local receiver below has the same shape: decode the body if the command has one,
        // call one controller method, and reply through mILocalControlHandler with the
        // controller's statusCode and result.
        final LocalControlReceiver localSetPeriodReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                // The body JSON becomes a MonitorCollectPeriodConfig. The cloud setter further
                // down decodes it the same way, so both channels hand the controller the same bean
                // type.
                MonitorCollectPeriodConfig res = JsonUtil.fromJson(bodyJson, MonitorCollectPeriodConfig.class);
                ResponseResult responseResult = mMonitorLoController.setMonitorPeriodConfig(res);
                // A null ResponseResult means no reply is sent for this request; the receiver
                // returns without calling response().
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Registered as (1, 4, 54), where 4 in the second position marks a set. The get registered
        // next shares 1 and 54 but uses 5.
        mILocalControlHandler.inject(localSetPeriodReceiver, new RequestCommand(
                (byte) 1, (byte) 4, (short) 54, ""));

        // Getters take no input: bodyJson is ignored, and the reply is whatever
        // getMonitorPeriodConfig() returns.
        final LocalControlReceiver localGetPeriodReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                ResponseResult periodRes = mMonitorLoController.getMonitorPeriodConfig();
                if(periodRes != null) {
                    mILocalControlHandler.response(context, periodRes.statusCode, periodRes.result);
                }
            }
        };
        mILocalControlHandler.inject(localGetPeriodReceiver, new RequestCommand(
                (byte) 1, (byte) 5, (short) 54, ""));

        final LocalControlReceiver localSetConnectedReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                // The connected config arrives as a MonitorHardwareConfig, a different bean from
                // the period config above.
                MonitorHardwareConfig res = JsonUtil.fromJson(bodyJson, MonitorHardwareConfig.class);
                ResponseResult responseResult = mMonitorLoController.setMonitorConnectedConfig(res);
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The connected config uses first number 2 with the same 54, so (2, 4, 54) is its set and
        // (2, 5, 54) its get. Under 54 the first number tells the period config (1) apart from the
        // connected config (2).
        mILocalControlHandler.inject(localSetConnectedReceiver, new RequestCommand(
                (byte) 2, (byte) 4, (short) 54, ""));

        final LocalControlReceiver localGetConnectedReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                ResponseResult connectRes = mMonitorLoController.getMonitorConnectConfig();
                if(connectRes != null) {
                    mILocalControlHandler.response(context, connectRes.statusCode, connectRes.result);
                }
            }
        };
        mILocalControlHandler.inject(localGetConnectedReceiver, new RequestCommand(
                (byte) 2, (byte) 5, (short) 54, ""));

        final LocalControlReceiver localCpuUsageReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getCpuUsage();
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // From here the reads use 33 in the last position, and the first number picks the value: 1
        // CPU usage, 2 CPU temperature, 3 memory, 4 storage, 6 sender card, 7 receiver card info,
        // 8 receiver card monitor, 9 layout and 10 auto report. The second number is 5 for a get.
        mILocalControlHandler.inject(localCpuUsageReceiver, new RequestCommand(
                (byte) 1, (byte) 5, (short) 33, ""));

        final LocalControlReceiver localCpuTemperatureReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getCpuTemperature();
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(localCpuTemperatureReceiver, new RequestCommand(
                (byte) 2, (byte) 5, (short) 33, ""));

        final LocalControlReceiver localAvailableMemoryReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getAvailableMemory();
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(localAvailableMemoryReceiver, new RequestCommand(
                (byte) 3, (byte) 5, (short) 33, ""));

        final LocalControlReceiver localStorageSizeReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getStorageSize();
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(localStorageSizeReceiver, new RequestCommand(
                (byte) 4, (byte) 5, (short) 33, ""));

        final LocalControlReceiver localSenderCardMonitorReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getSenderCardMonitorData();
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(localSenderCardMonitorReceiver, new RequestCommand(
                (byte) 6, (byte) 5, (short) 33, ""));

        final LocalControlReceiver localReceiverCardInfoReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getReceiverCardInfo();
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(localReceiverCardInfoReceiver, new RequestCommand(
                (byte) 7, (byte) 5, (short) 33, ""));

        final LocalControlReceiver localReceiverCardMonitorReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                // This is the only get that decodes its body: the JSON is read as a
                // ReceiveRegionInfo and passed straight to the controller.
                ReceiveRegionInfo info = JsonUtil.fromJson(bodyJson, ReceiveRegionInfo.class);
                ResponseResult responseResult = mMonitorLoController.getReceiverCardMonitorData(info);
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(localReceiverCardMonitorReceiver, new RequestCommand(
                (byte) 8, (byte) 5, (short) 33, ""));

        final LocalControlReceiver localReceiverCardTemperatureReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getReceiverCardTemperature();
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Receiver card temperature is the one read outside the 33 group; it is registered as (0,
        // 5, 29).
        mILocalControlHandler.inject(localReceiverCardTemperatureReceiver, new RequestCommand(
                (byte) 0, (byte) 5, (short) 29, ""));

        final LocalControlReceiver localModulesLayoutReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getModulesLayoutData();
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(localModulesLayoutReceiver, new RequestCommand(
                (byte) 9, (byte) 5, (short) 33, ""));

        final LocalControlReceiver localSwitchOfAutoReportReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String bodyJson) {
                // This is the read side of the auto-report switch. The setter registered next
                // shares first number 10 and last number 33.
                ResponseResult responseResult = mMonitorLoController.getSwitchOfAutoReport();
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(localSwitchOfAutoReportReceiver, new RequestCommand(
                (byte) 10, (byte) 5, (short) 33, ""));

        final LocalControlReceiver localSetSwitchOfAutoReportReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // StateBean<Boolean> is generic, so an anonymous TypeToken subclass captures the
                // full parameterized type for Gson. A class literal cannot carry the Boolean
                // argument.
                StateBean<Boolean> res = JsonUtil.fromJson(data, new TypeToken<StateBean<Boolean>>(){}.getType());
                ResponseResult responseResult = mMonitorLoController.setSwitchOfAutoReport(res);
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (10, 4, 33) is the set matching the (10, 5, 33) get above, and it is the only set in the
        // 33 group.
        mILocalControlHandler.inject(localSetSwitchOfAutoReportReceiver, new RequestCommand(
                (byte) 10, (byte) 4, (short) 33, ""));

        // Each cloud receiver mirrors a local one and calls the same controller method. It differs
        // only in the cloud RequestContext type it receives and in replying through
        // mICloudControlHandler.
        final CloudControlReceiver cloudSetPeriodReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                MonitorCollectPeriodConfig res = JsonUtil.fromJson(bodyJson, MonitorCollectPeriodConfig.class);
                ResponseResult responseResult = mMonitorLoController.setMonitorPeriodConfig(res);
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The cloud command id packs type, action and what as the local command (1, 4, 54):
        // 0x01040036. The trailing byte follows the local channel's convention of 4 for set and 5
        // for get.
        mICloudControlHandler.inject(cloudSetPeriodReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        17039414,
                "",
                (byte) 4));

        // Like every cloud getter, this one ignores bodyJson and replies with whatever the
        // controller's getter returns.
        final CloudControlReceiver cloudGetPeriodReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                ResponseResult periodRes = mMonitorLoController.getMonitorPeriodConfig();
                if(periodRes != null) {
                    mICloudControlHandler.response(context, periodRes.statusCode, periodRes.result);
                }
            }
        };
        // The cloud get of the period config is the local command (1, 5, 54): 0x01050036. Its
        // trailing byte is 5, where the setter above uses 4.
        mICloudControlHandler.inject(cloudGetPeriodReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        17104950,
                        "",
                        (byte) 5));

        final CloudControlReceiver cloudSetConnectedReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                MonitorHardwareConfig res = JsonUtil.fromJson(bodyJson, MonitorHardwareConfig.class);
                ResponseResult responseResult = mMonitorLoController.setMonitorConnectedConfig(res);
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 33816630 is 0x02040036, the packed form of local (2, 4, 54): 0x02000000 is 33554432,
        // 0x040000 is 262144 and 0x36 is 54, which sum to 33816630.
        mICloudControlHandler.inject(cloudSetConnectedReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        33816630,
                        "",
                        (byte) 4));

        final CloudControlReceiver cloudGetConnectedReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                ResponseResult connectRes = mMonitorLoController.getMonitorConnectConfig();
                if(connectRes != null) {
                    mICloudControlHandler.response(context, connectRes.statusCode, connectRes.result);
                }
            }
        };
        // 33882166 is 0x02050036, local (2, 5, 54). It differs from the setter's id only in the
        // second byte, 5 instead of 4, which is a difference of 65536.
        mICloudControlHandler.inject(cloudGetConnectedReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        33882166,
                        "",
                        (byte) 5));

        final CloudControlReceiver cloudCpuUsageReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getCpuUsage();
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 17104929 is 0x01050021, local (1, 5, 33): 16777216 + 327680 + 33.
        mICloudControlHandler.inject(cloudCpuUsageReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        17104929,
                        "",
                        (byte) 5));

        final CloudControlReceiver cloudCpuTemperatureReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getCpuTemperature();
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 33882145 is 0x02050021, local (2, 5, 33): 33554432 + 327680 + 33.
        mICloudControlHandler.inject(cloudCpuTemperatureReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        33882145,
                        "",
                        (byte) 5));

        final CloudControlReceiver cloudAvailableMemoryReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getAvailableMemory();
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 50659361 is 0x03050021, local (3, 5, 33): 50331648 + 327680 + 33.
        mICloudControlHandler.inject(cloudAvailableMemoryReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        50659361,
                        "",
                        (byte) 5));

        final CloudControlReceiver cloudStorageSizeReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getStorageSize();
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 67436577 is 0x04050021, local (4, 5, 33): 67108864 + 327680 + 33.
        mICloudControlHandler.inject(cloudStorageSizeReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        67436577,
                        "",
                        (byte) 5));

        final CloudControlReceiver cloudSenderCardMonitorReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getSenderCardMonitorData();
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 100991009 is 0x06050021, local (6, 5, 33): 100663296 + 327680 + 33.
        mICloudControlHandler.inject(cloudSenderCardMonitorReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        100991009,
                        "",
                        (byte) 5));

        final CloudControlReceiver cloudReceiverCardInfoReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getReceiverCardInfo();
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 117768225 is 0x07050021, local (7, 5, 33): 117440512 + 327680 + 33.
        mICloudControlHandler.inject(cloudReceiverCardInfoReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        117768225,
                        "",
                        (byte) 5));

        final CloudControlReceiver cloudReceiverCardMonitorReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                // As on the local side, this is the one cloud read that decodes its body, into a
                // ReceiveRegionInfo for the controller.
                ReceiveRegionInfo info = JsonUtil.fromJson(bodyJson, ReceiveRegionInfo.class);
                ResponseResult responseResult = mMonitorLoController.getReceiverCardMonitorData(info);
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 134545441 is 0x08050021, local (8, 5, 33): 134217728 + 327680 + 33.
        mICloudControlHandler.inject(cloudReceiverCardMonitorReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        134545441,
                        "",
                        (byte) 5));

        final CloudControlReceiver cloudReceiverCardTemperatureReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getReceiverCardTemperature();
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 327709 is 0x0005001D, local (0, 5, 29). With a first number of 0 the top byte is empty,
        // so the id is just 5 × 65536 + 29, far smaller than the other ids.
        mICloudControlHandler.inject(cloudReceiverCardTemperatureReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        327709,
                        "",
                        (byte) 5));

        final CloudControlReceiver cloudModulesLayoutReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getModulesLayoutData();
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 151322657 is 0x09050021, local (9, 5, 33): 150994944 + 327680 + 33.
        mICloudControlHandler.inject(cloudModulesLayoutReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        151322657,
                        "",
                        (byte) 5));

        final CloudControlReceiver cloudSwitchOfAutoReportReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                ResponseResult responseResult = mMonitorLoController.getSwitchOfAutoReport();
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 168099873 is 0x0A050021, local (10, 5, 33): 167772160 + 327680 + 33.
        mICloudControlHandler.inject(cloudSwitchOfAutoReportReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        168099873,
                        "",
                        (byte) 5));

        final CloudControlReceiver cloudSetSwitchOfAutoReportReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String bodyJson) {
                // This uses the same TypeToken decoding as the local setter, so both channels pass
                // setSwitchOfAutoReport the same StateBean<Boolean>.
                StateBean<Boolean> res = JsonUtil.fromJson(bodyJson, new TypeToken<StateBean<Boolean>>(){}.getType());
                ResponseResult responseResult = mMonitorLoController.setSwitchOfAutoReport(res);
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 168034337 is 0x0A040021, local (10, 4, 33). It is 65536 less than the getter's 168099873
        // because only the second byte drops from 5 to 4, and the trailing byte is 4 to match.
        mICloudControlHandler.inject(cloudSetSwitchOfAutoReportReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        168034337,
                        "",
                        (byte) 4));

        // mModule.onCreate() runs last, after the care listener and all local and cloud receivers
        // have been registered.
        mModule.onCreate();
    }

    @Override
    public void release()
    {
        // Only mModule is cleared; the other fields and every receiver registered in init() stay
        // as they are. The care listener's null checks make its unbind and create callbacks do
        // nothing from here on.
        mModule = null;
    }

    @Override
    public String getName()
    {
        // Name this module reports through IModuleSyringe; it is the same name as the
        // MonitorModule class it creates.
        return "MonitorModule";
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
