/*
 * Wires the reboot feature into the module framework. init creates the reboot module and
 * controllers, fetches the time, Vnnox, ancient-control, local-control and cloud-control services
 * through NRouter, and registers listeners and receivers on them. Long-term time changes and Vnnox
 * create events go to mModule, Vnnox ancient commands go to RebootAncientController, and local and
 * cloud requests go to RebootLoController, whose ResponseResult is sent back through the handler
 * that delivered the request. release clears mModule, so later module events are dropped.
 */
package nova.android.rebootcontroller;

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
import nova.android.rebootservice.external.bean.RebootPolicy;
import nova.android.timeservice.external.api.TimeChangeApi;
import nova.android.timeservice.external.contract.OnTimeChangeListener;
import nova.android.toolscomponent.JsonUtil;
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver;
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext;
import nova.android.vnnoxservice.external.contract.VnnoxStatusListener;

public class NovaRebootModuleProxy implements IModuleSyringe {

    /**
     * These public fields hold the services and controllers built in init; each stays null until
     * init runs, and the receivers below read them when a request arrives.
     */
    public ConfigurationManager mConfigurationManager;
    public VnnoxServiceApi mVnnoxServiceApi;
    public TimeChangeApi mTimeChangeApi;
    public IVnnoxAncientControlHandler mIVnnoxAncientControlHandler;
    public RebootAncientController mRebootAncientController;
    public ILocalControlHandler mILocalControlHandler;
    public RebootLoController mRebootLoController;
    public RebootModule mRebootModule;
    public ICloudControlHandler mICloudControlHandler;
    /**
     * Target of onCreate, long-term time changes and Vnnox create events; release sets it to null,
     * and the listeners check for that before calling it.
     */
    private RebootModule mModule;


    @Override
    public void init() {
        // mModule is created first so the listeners registered further down have a target,
        // although its onCreate runs only at the end of init.
        mModule = new RebootModule();

        mConfigurationManager = ConfigurationManager.INSTANCE;
        // A second RebootModule, separate from mModule; the listeners and the final onCreate call
        // use mModule, not this instance.
        mRebootModule = new RebootModule();

        // The services fetched from NRouter here and below are dereferenced without a null check
        // later in init, so each must resolve to an instance or init throws a
        // NullPointerException.
        mTimeChangeApi = NRouter.getInstance().navigation(TimeChangeApi.class);
        mVnnoxServiceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);

        mRebootAncientController = new RebootAncientController();

        mIVnnoxAncientControlHandler = NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class);

        mRebootLoController = new RebootLoController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        // Registers the REBOOT feature with DeviceType.ALL in the configuration manager.
        mConfigurationManager.injectSupportedType("REBOOT", DeviceType.ALL);

        OnTimeChangeListener onTimeChangeListener = new OnTimeChangeListener() {
            // Short-term changes are ignored; only long-term changes reach the module, and the
            // offset value is not passed on.
            @Override
            public void onTimeChangedInShortTerm(long offsetTime) {

            }

            @Override
            public void onTimeChangedInLongTerm(long offsetTime) {
                // After release sets mModule to null, a later time change here is ignored.
                RebootModule module = mModule;
                if (module != null) {
                    module.onTimeChangedInLongTerm();
                }
            }

            @Override
            public void onTimeZoneChanged(String offsetTimeZone) {

            }
        };
        mTimeChangeApi.addTimeChangedListener(onTimeChangeListener);
        VnnoxStatusListener vnnoxStatusListener = new VnnoxStatusListener() {
            @Override
            public void onCreate() {
                // Reads mModule once into a local so the null check and the call see the same
                // reference even if release runs in between.
                RebootModule module = mModule;
                if (module != null) {
                    module.onVnnoxCreate();
                }
            }

            // Bound, unbind, resume and stop events are accepted but do nothing here.
            @Override
            public void onBound() {

            }

            @Override
            public void onUnBind() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onStop() {

            }
        };
        mVnnoxServiceApi.injectVnnoxChangeListener(vnnoxStatusListener);

        VnnoxAncientControlReceiver vnnoxAncientControlReceiver1 = new VnnoxAncientControlReceiver() {
            @Override
            public void onReceive(VnnoxRequestContext context, String data) {
                // Immediate ancient command: the request data is ignored and only the source from
                // the context is passed to rebootImmediately.
                mRebootAncientController.rebootImmediately(context.getSource());
            }
        };
        mIVnnoxAncientControlHandler.injectImmediateCommand(vnnoxAncientControlReceiver1, "REBOOT");
        VnnoxAncientControlReceiver vnnoxAncientControlReceiver2 = new VnnoxAncientControlReceiver() {
            @Override
            public void onReceive(VnnoxRequestContext context, String data) {
                // Policy ancient command: the data is parsed as JSON into a RebootPolicy and
                // applied together with the request source.
                mRebootAncientController.setRebootPolicy(context.getSource(), JsonUtil.fromJson(
                        data,
                        RebootPolicy.class
                ));
            }
        };
        mIVnnoxAncientControlHandler.injectPolicyCommand(vnnoxAncientControlReceiver2, "REBOOT");
        LocalControlReceiver localControlReceiver1 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // Every local receiver follows one pattern: parse data into a RebootPolicy where
                // the call needs it, call the controller with the request source, and answer only
                // when the controller returns a non-null result; a null result sends no response.
                ResponseResult result = mRebootLoController.reboot(JsonUtil.fromJson(data, RebootPolicy.class), context.getSource());
                if (result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // The RequestCommand passed with each receiver is its registration key; the four local
        // keys all differ from one another.
        mILocalControlHandler.inject(localControlReceiver1, new RequestCommand((byte) 1, (byte) 4, (short) 22, ""));
        LocalControlReceiver localControlReceiver2 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                ResponseResult result = mRebootLoController.rebootImmediately(JsonUtil.fromJson(data, RebootPolicy.class), context.getSource());
                if (result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(localControlReceiver2, new RequestCommand((byte) 19, (byte) 4, (short) 22, "REBOOT_MANUAL"));
        LocalControlReceiver localControlReceiver3 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // The policy read takes no input: the request data is ignored and no source is
                // passed.
                ResponseResult result = mRebootLoController.getRebootPolicy();
                if (result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(localControlReceiver3, new RequestCommand((byte) 1, (byte) 5, (short) 22, "REBOOT_POLICY"));
        LocalControlReceiver localControlReceiver4 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                ResponseResult result = mRebootLoController.setRebootPolicy(JsonUtil.fromJson(data, RebootPolicy.class), context.getSource());
                if (result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(localControlReceiver4, new RequestCommand((byte) 20, (byte) 4, (short) 22, "REBOOT_POLICY"));
        CloudControlReceiver cloudControlReceiver1 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                // The cloud receivers mirror the four local ones and call the same
                // RebootLoController methods, but reply through mICloudControlHandler with the
                // cloud RequestContext.
                ResponseResult result = mRebootLoController.reboot(JsonUtil.fromJson(data, RebootPolicy.class), context.getSource());
                if (result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // Cloud commands are keyed by a numeric code, a name string and a byte; the name strings
        // match those used in the local keys.
        mICloudControlHandler.inject(cloudControlReceiver1, new nova.android.cloudcomponent.external.contract.RequestCommand(17039382, "", (byte) 4));
        CloudControlReceiver cloudControlReceiver2 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                ResponseResult result = mRebootLoController.rebootImmediately(JsonUtil.fromJson(data, RebootPolicy.class), context.getSource());
                if (result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudControlReceiver2, new nova.android.cloudcomponent.external.contract.RequestCommand(319029270, "REBOOT_MANUAL", (byte) 4));
        CloudControlReceiver cloudControlReceiver3 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                ResponseResult result = mRebootLoController.getRebootPolicy();
                if (result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudControlReceiver3, new nova.android.cloudcomponent.external.contract.RequestCommand(17104918, "REBOOT_POLICY", (byte) 5));
        CloudControlReceiver cloudControlReceiver4 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String data) {
                ResponseResult result = mRebootLoController.setRebootPolicy(JsonUtil.fromJson(data, RebootPolicy.class), context.getSource());
                if (result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudControlReceiver4, new nova.android.cloudcomponent.external.contract.RequestCommand(335806486, "REBOOT_POLICY", (byte) 4));


        // onCreate runs only after every listener and receiver is registered, so the module starts
        // with all its event paths already in place.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only mModule is cleared; the registered listeners stay attached and skip their module
        // call, while the control receivers keep using the controllers.
        mModule = null;
    }

    @Override
    public String getName() {
        return "RebootModule";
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
