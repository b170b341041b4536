/*
 * Wires the time feature into the module system. On init it creates the time module and its LoRa,
 * ancient and local controllers, looks up the LoRa, ancient, local and cloud handlers through
 * NRouter, and registers which time configuration keys each device type supports. It then
 * registers receivers on four channels: LoRa, ancient, local and cloud. Each receiver passes an
 * incoming request's source and payload to a controller and, where a result comes back, replies
 * through the same handler. The local and cloud receivers share one TimeLoController, so a get or
 * set behaves the same whichever channel it came from. mModule.onCreate runs last, and release
 * later clears mModule, which stops LoRa changes from reaching it.
 */
package nova.android.timecontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.commonlibrary.bean.OrderIdBean;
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
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.timecontroller.bean.CorrectTimeBean;
import nova.android.timeservice.external.bean.GpsConfigBean;
import nova.android.timeservice.external.bean.NtpConfigBean;
import nova.android.timeservice.external.bean.TimeParam;
import nova.android.toolscomponent.JsonUtil;
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver;
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext;

/**
 * Loaded through IModuleSyringe. The loader calls init to register everything and release to
 * detach the module, and reads getName, getPriority and initMode as fixed descriptors.
 */
public class NovaTimeModuleProxy implements IModuleSyringe {

    /**
     * The TimeModule that receives LoRa mode changes and the final onCreate call. release sets it
     * to null, and the LoRa listener reads it on every callback, so nulling it stops forwarding
     * without unregistering anything.
     */
    private TimeModule mModule;
    /**
     * A separate TimeModule instance from mModule. LoRa changes and onCreate go to mModule, not to
     * this one.
     */
    public  TimeModule mTimeModule;

    //lora
    public ILoraChangedApi mILoraChangedApi;
    /**
     * Receives the raw LoRa payloads routed to it by the business receiver that init injects.
     */
    public TimeLoraController mTimeLoraController;
    /**
     * Handler looked up in init. The LoRa business receiver is injected into it under id 3.
     */
    public ILoraControllerInject mILoraControllerInject;

    //ancient
    public TimeAncientController mTimeAncientController;
    /**
     * Handler looked up in init. The three ancient receivers are attached to it by command string.
     */
    public IVnnoxAncientControlHandler mIVnnoxAncientControlHandler;

    //local
    public TimeLoController mTimeLoController;
    /**
     * Used both to register the local receivers and to send their replies, so it must be set
     * before any local request arrives.
     */
    public ILocalControlHandler mILocalControlHandler;
    /**
     * The cloud counterpart of mILocalControlHandler: it registers the cloud receivers and carries
     * their replies.
     */
    public ICloudControlHandler mICloudControlHandler;


    /**
     * Holds the shared ConfigurationManager.INSTANCE rather than a per-module manager, so the keys
     * injected in init are visible to other modules as well.
     */
    public ConfigurationManager mConfigurationManager;

    /**
     * Registration order matters. Every handler is looked up before the receivers are injected
     * into it, and the receivers read the fields when a request arrives, not when they are
     * created. If a handler field were assigned after its inject call, that call would run on
     * null.
     */
    @Override
    public void init() {

        // Created before the LoRa listener is registered, so a change delivered right after
        // registration already finds a module to receive it.
        mModule = new TimeModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mTimeModule = new TimeModule();

        //============================= lora =================================
        mILoraChangedApi = NRouter.getInstance().navigation(ILoraChangedApi.class);
        // One controller per channel. The local and cloud receivers further down share
        // mTimeLoController rather than having their own.
        mTimeLoraController = new TimeLoraController();
        // Looked up now, but not used until the injection of the business receiver further down.
        mILoraControllerInject = NRouter.getInstance().navigation(ILoraControllerInject.class);


        //============================ ancient ===================================
        mTimeAncientController = new TimeAncientController();
        mIVnnoxAncientControlHandler = NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class);

        //============================ local ===================================
        mTimeLoController = new TimeLoController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);

        //============================ cloud ===================================
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);


        //============================ configuration ===================================
        mConfigurationManager.injectSupportedType("TIMEZONE", DeviceType.ALL);
        // These keys and TIMEZONE are registered as supported for DeviceType.ALL.
        mConfigurationManager.injectSupportedType("TimeControl.IsSupport", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("TimeControl.Manual", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("TimeControl.NTP", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("TimeControl.Lora", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("TimeControl.DayLightOffset", DeviceType.ALL);
        // GPS is the only key registered through injectUnsupportedType, and it names T1 and T2,
        // whereas every other key is registered for DeviceType.ALL.
        mConfigurationManager.injectUnsupportedType("TimeControl.Gps", DeviceType.T1, DeviceType.T2);


        //============================ lora ===================================
        ILoraChangedListener iLoraChangedListener = new ILoraChangedListener() {
            // The listener receives (init, bean, isSync) but calls onLoraChange with (bean, init,
            // isSync), so the argument order differs between the two.
            @Override
            public void loraChanged(boolean init, LoraModeBean loraModeBean, boolean isSync) {
                // Reading the field once into a local means the null check and the call use the
                // same reference, even if release sets the field to null in between.
                TimeModule module = mModule;
                if (module != null)
                    module.onLoraChange(loraModeBean,init,isSync);
            }
        };

        // The listener and the business receiver below are both registered under the same id, 3.
        mILoraChangedApi.addLoraChangedListener((short)3,iLoraChangedListener);

        // The raw byte payload goes to the controller unparsed, together with the request source.
        // No reply is sent from here.
        ILoraBusinessReceiver iLoraBusinessReceiver = new ILoraBusinessReceiver() {
            @Override
            public void onReceived(LoraRequestContext loraRequestContext, byte[] data) {
                mTimeLoraController.setTime(loraRequestContext.getSource(),data);
            }
        };

        mILoraControllerInject.inject((short)3,iLoraBusinessReceiver);


        //============================ ancient ===================================
        VnnoxAncientControlReceiver VNNOX_ANCIENT_CONTROL_RECEIVER1 = new VnnoxAncientControlReceiver() {
            // The data string is ignored. setTimeZone receives only the source.
            @Override
            public void onReceive(VnnoxRequestContext context, String data) {
                mTimeAncientController.setTimeZone(context.getSource());
            }
        };
        // Ancient receivers are keyed by command string. These three map setTimeZone, getTimeZone
        // and isConfRefresh to the controller.
        mIVnnoxAncientControlHandler.injectImmediateCommand(VNNOX_ANCIENT_CONTROL_RECEIVER1,"setTimeZone");

        VnnoxAncientControlReceiver VNNOX_ANCIENT_CONTROL_RECEIVER2 = new VnnoxAncientControlReceiver() {
            @Override
            public void onReceive(VnnoxRequestContext context, String data) {
                // Unlike the other two ancient receivers, this one passes the data string on to
                // the controller.
                mTimeAncientController.getTimeZone(context.getSource(),data);
            }
        };
        mIVnnoxAncientControlHandler.injectImmediateCommand(VNNOX_ANCIENT_CONTROL_RECEIVER2,"getTimeZone");

        VnnoxAncientControlReceiver VNNOX_ANCIENT_CONTROL_RECEIVER3 = new VnnoxAncientControlReceiver() {
            @Override
            public void onReceive(VnnoxRequestContext context, String data) {
                // The isConfRefresh command is routed to setTimeConfig, and its data string is
                // ignored.
                mTimeAncientController.setTimeConfig(context.getSource());
            }
        };
        mIVnnoxAncientControlHandler.injectImmediateCommand(VNNOX_ANCIENT_CONTROL_RECEIVER3,"isConfRefresh");


        //============================ local ===================================
        final LocalControlReceiver L_TIME_AND_ZONE_CONFIG_GEN = new LocalControlReceiver() {
            @Override
            public void onReceive(final RequestContext context, final String data) {
                // The only asynchronous local path. getTime reports its result through the
                // listener instead of returning it, so the listener keeps the request context in
                // order to reply later. The data is parsed as an OrderIdBean.
                mTimeLoController.getTime(JsonUtil.fromJson(data,OrderIdBean.class) ,context.getSource(), new ResponseListener() {
                    // Holds the same reference as the captured final context. The reply must go to
                    // this context, not to a later request's.
                    private RequestContext savedContext = context;
                    private String savedS = data;

                    @Override
                    public void response(ResponseResult result) {
                        // A null result produces no reply, which leaves the request unanswered,
                        // the same as in the synchronous receivers.
                        if (result != null)
                            mILocalControlHandler.response(savedContext, result.statusCode, result.result);
                    }
                });
            }
        };
        // This get and the set below share the first byte, the group 16 and the name
        // TIME_AND_ZONE. They differ only in the second byte: every local get in this method uses
        // 5, and the sets use 1 or 4.
        mILocalControlHandler.inject(L_TIME_AND_ZONE_CONFIG_GEN, new RequestCommand((byte) 0, (byte) 5, (short) 16,"TIME_AND_ZONE"));

        final LocalControlReceiver L_TIME_AND_ZONE_CONFIG_SET = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // A synchronous set: the result returns directly, and the parsed TimeParam is
                // passed together with the request source.
                ResponseResult responseResult = mTimeLoController.setTime(JsonUtil.fromJson(data,TimeParam.class) ,context.getSource());
                if (responseResult != null)
                    mILocalControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mILocalControlHandler.inject(L_TIME_AND_ZONE_CONFIG_SET, new RequestCommand((byte) 0, (byte) 1, (short) 16,"TIME_AND_ZONE"));

        final LocalControlReceiver L_TIME_AND_ZONE_OFFSET_GEN = new LocalControlReceiver() {
            @Override
            public void onReceive(final RequestContext context, final String data) {
                // The daylight query parses the data as a TimeParam but passes no request source.
                // It is registered below with an empty name and first byte 1.
                ResponseResult responseResult = mTimeLoController.getDayLight(JsonUtil.fromJson(data,TimeParam.class));
                if (responseResult != null)
                    mILocalControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        // This uses the same group 16 and second byte 5 as the time get, but a different first
        // byte and an empty name, so the two get commands stay distinct.
        mILocalControlHandler.inject(L_TIME_AND_ZONE_OFFSET_GEN, new RequestCommand((byte)1, (byte)5, (short) 16,""));

        final LocalControlReceiver L_NET_TIME_CONFIG_SET = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // The payload is parsed as a CorrectTimeBean, and the controller also receives the
                // source.
                ResponseResult responseResult = mTimeLoController.setNetTimeConfig(JsonUtil.fromJson(data,CorrectTimeBean.class),context.getSource());
                if (responseResult != null)
                    mILocalControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mILocalControlHandler.inject(L_NET_TIME_CONFIG_SET,new RequestCommand((byte) 0, (byte) 4, (short) 50,""));

        final LocalControlReceiver L_NET_TIME_CONFIG_GEN = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // The incoming data is not read. The reply depends only on the controller's state.
                ResponseResult responseResult = mTimeLoController.getNetTimeConfig();
                if (responseResult != null)
                    mILocalControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mILocalControlHandler.inject(L_NET_TIME_CONFIG_GEN, new RequestCommand((byte) 0, (byte) 5, (short) 50,""));

        final LocalControlReceiver L_NTP_TIME_CONFIG_GEN = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // Like the net-time get, this ignores the request payload.
                ResponseResult responseResult = mTimeLoController.getNtpTimeConfig();
                if (responseResult != null)
                    mILocalControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        // The NTP pair uses first byte 2 and the GPS pair below uses 3, while both sit in group 50
        // alongside the net-time pair with first byte 0.
        mILocalControlHandler.inject(L_NTP_TIME_CONFIG_GEN, new RequestCommand((byte) 2, (byte) 5, (short) 50,"NTP_CONFIG"));

        final LocalControlReceiver L_NTP_TIME_CONFIG_SET = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // The payload is parsed as an NtpConfigBean, and the source is passed along.
                ResponseResult responseResult = mTimeLoController.setNtpTimeConfig(JsonUtil.fromJson(data, NtpConfigBean.class) ,context.getSource());
                if (responseResult != null)
                    mILocalControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mILocalControlHandler.inject(L_NTP_TIME_CONFIG_SET, new RequestCommand((byte) 2, (byte) 4, (short) 50,"NTP_CONFIG"));

        final LocalControlReceiver L_GPS_TIME_CONFIG_GEN = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // Returns the GPS configuration regardless of the request payload.
                ResponseResult responseResult = mTimeLoController.getGpsTimeConfig();
                if (responseResult != null)
                    mILocalControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mILocalControlHandler.inject(L_GPS_TIME_CONFIG_GEN, new RequestCommand((byte) 3, (byte) 5, (short) 50,"GPS_CONFIG"));

        final LocalControlReceiver L_GPS_TIME_CONFIG_SET = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // Unlike the NTP set, the GPS set passes no request source to the controller, only
                // the parsed GpsConfigBean.
                ResponseResult responseResult = mTimeLoController.setGpsTimeConfig(JsonUtil.fromJson(data, GpsConfigBean.class));
                if (responseResult != null)
                    mILocalControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mILocalControlHandler.inject(L_GPS_TIME_CONFIG_SET, new RequestCommand((byte) 3, (byte) 4, (short) 50,"GPS_CONFIG"));

        //============================ cloud ===================================
        final CloudControlReceiver C_TIME_AND_ZONE_CONFIG_GEN = new CloudControlReceiver() {
            @Override
            public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext context, final String data) {
                // This mirrors the local asynchronous time query. The cloud RequestContext is
                // written with its full package name because the local RequestContext import
                // already takes the short name.
                mTimeLoController.getTime(JsonUtil.fromJson(data,OrderIdBean.class) ,context.getSource(), new ResponseListener() {
                    // Kept so that the delayed reply goes back through mICloudControlHandler with
                    // the original cloud context.
                    private nova.android.cloudcomponent.external.contract.RequestContext savedContext = context;
                    private String savedS = data;

                    @Override
                    public void response(ResponseResult result) {
                        // Null results are dropped here as well, so no cloud reply is sent.
                        if (result != null)
                            mICloudControlHandler.response(savedContext, result.statusCode, result.result);
                    }
                });

            }
        };
        // Cloud commands take an integer id, a name and a trailing byte. The trailing byte matches
        // the second byte of the local twin: 5 for gets, and 1 or 4 for sets.
        mICloudControlHandler.inject(C_TIME_AND_ZONE_CONFIG_GEN, new nova.android.cloudcomponent.external.contract.RequestCommand(327696,"TIME_AND_ZONE",(byte) 5));

        final CloudControlReceiver C_TIME_AND_ZONE_CONFIG_SET = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                // Calls the same controller method as the local set, so both channels change the
                // same state.
                ResponseResult responseResult = mTimeLoController.setTime(JsonUtil.fromJson(data,TimeParam.class) ,context.getSource());
                if (responseResult != null)
                    mICloudControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mICloudControlHandler.inject(C_TIME_AND_ZONE_CONFIG_SET, new nova.android.cloudcomponent.external.contract.RequestCommand(65552,"TIME_AND_ZONE",(byte) 1));

        final CloudControlReceiver C_TIME_AND_ZONE_OFFSET_GEN = new CloudControlReceiver() {
            @Override
            public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext context, final String data) {
                // Same as the local daylight query: the parsed TimeParam is passed without the
                // source.
                ResponseResult responseResult = mTimeLoController.getDayLight(JsonUtil.fromJson(data,TimeParam.class));
                if (responseResult != null)
                    mICloudControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mICloudControlHandler.inject(C_TIME_AND_ZONE_OFFSET_GEN, new nova.android.cloudcomponent.external.contract.RequestCommand(17104912,"",(byte) 5));

        final CloudControlReceiver C_NET_TIME_CONFIG_SET = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                // Shares the set path with the local net-time receiver.
                ResponseResult responseResult = mTimeLoController.setNetTimeConfig(JsonUtil.fromJson(data,CorrectTimeBean.class),context.getSource());
                if (responseResult != null)
                    mICloudControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mICloudControlHandler.inject(C_NET_TIME_CONFIG_SET, new nova.android.cloudcomponent.external.contract.RequestCommand(262194,"",(byte) 4));

        final CloudControlReceiver C_NET_TIME_CONFIG_GEN = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                // The payload is ignored, as on the local side.
                ResponseResult responseResult = mTimeLoController.getNetTimeConfig();
                if (responseResult != null)
                    mICloudControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mICloudControlHandler.inject(C_NET_TIME_CONFIG_GEN, new nova.android.cloudcomponent.external.contract.RequestCommand(327730,"",(byte) 5));

        final CloudControlReceiver C_NTP_TIME_CONFIG_GEN = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                // The NTP configuration get ignores the request data on the cloud side as well.
                ResponseResult responseResult = mTimeLoController.getNtpTimeConfig();
                if (responseResult != null)
                    mICloudControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mICloudControlHandler.inject(C_NTP_TIME_CONFIG_GEN, new nova.android.cloudcomponent.external.contract.RequestCommand(33882162,"NTP_CONFIG",(byte) 5));

        final CloudControlReceiver C_NTP_TIME_CONFIG_SET = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                // Parses an NtpConfigBean and passes the cloud source to the shared controller.
                ResponseResult responseResult = mTimeLoController.setNtpTimeConfig(JsonUtil.fromJson(data, NtpConfigBean.class) ,context.getSource());
                if (responseResult != null)
                    mICloudControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mICloudControlHandler.inject(C_NTP_TIME_CONFIG_SET, new nova.android.cloudcomponent.external.contract.RequestCommand(33816626,"NTP_CONFIG",(byte) 4));

        final CloudControlReceiver C_GPS_TIME_CONFIG_GEN = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                // Returns the GPS configuration without reading the request data.
                ResponseResult responseResult = mTimeLoController.getGpsTimeConfig();
                if (responseResult != null)
                    mICloudControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mICloudControlHandler.inject(C_GPS_TIME_CONFIG_GEN, new nova.android.cloudcomponent.external.contract.RequestCommand(50659378,"GPS_CONFIG",(byte) 5));

        final CloudControlReceiver C_GPS_TIME_CONFIG_SET = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                // As on the local side, no source is passed for the GPS set.
                ResponseResult responseResult = mTimeLoController.setGpsTimeConfig(JsonUtil.fromJson(data, GpsConfigBean.class));
                if (responseResult != null)
                    mICloudControlHandler.response(context, responseResult.statusCode,responseResult.result);
            }
        };
        mICloudControlHandler.inject(C_GPS_TIME_CONFIG_SET, new nova.android.cloudcomponent.external.contract.RequestCommand(50593842,"GPS_CONFIG",(byte) 4));


        // Runs only after every listener and receiver above has been registered, which makes it
        // the last step of init.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only mModule is cleared. The registered receivers and the LoRa listener are not removed
        // here, and the listener ignores LoRa changes once mModule is null.
        mModule = null;
    }

    @Override
    public String getName() {
        // A constant name that matches the TimeModule class name, not this proxy's class name.
        return "TimeModule";
    }

    @Override
    public int getPriority() {
        // A fixed value that does not depend on any state.
        return 2;
    }

    @Override
    public int initMode() {
        // Also a constant, returned whether or not init has run.
        return 1;
    }
}
