/*
 * Wires the volume feature into the module framework: init builds the volume module and three
 * controllers, looks up the time, LoRa, local-control, cloud-control and sub-board services
 * through the router, and registers a listener or receiver with each. Requests then flow from
 * those services to the controller that handles them: LoRa bytes to LoraVolumeController, local
 * and cloud manual-volume and policy commands to VolumeLoController, and sub-board tag reads and
 * writes to SubBoardVolumeController. Time and LoRa change events reach the module in mModule.
 * release clears that field.
 */
package nova.android.volumecontroller;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.commonlibrary.bean.RatioBean;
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
import nova.android.spliceservice.external.bean.SubBoardContext;
import nova.android.spliceservice.external.bean.Tag;
import nova.android.spliceservice.external.contract.ISubBoardBusinessReceiver;
import nova.android.spliceservice.external.contract.ISubBoardControllerInject;
import nova.android.timeservice.external.api.TimeChangeApi;
import nova.android.timeservice.external.contract.OnTimeChangeListener;
import nova.android.toolscomponent.JsonUtil;
import nova.android.volumeservice.external.bean.VolumePolicy;

public class NovaVolumeModuleProxy implements IModuleSyringe {
    /**
     * Receives onCreate and the time and LoRa change events. It is set in init and cleared by
     * release, which is why the listeners read it into a local and check for null.
     */
    private VolumeModule mModule;

    public ConfigurationManager mConfigurationManager;

    public VolumeModule mVolumeModule;

    public TimeChangeApi mTimeChangeApi;

    public ILoraChangedApi mILoraChangedApi;

    public LoraVolumeController mLoraVolumeController;

    public ILoraControllerInject mILoraControllerInject;
    /**
     * Shared by the local and cloud receivers, so manual-volume and policy requests from either
     * channel reach the same controller object.
     */
    public VolumeLoController mVolumeLoController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    public SubBoardVolumeController mSubBoardVolumeController;
    public ISubBoardControllerInject mISubBoardControllerInject;
    @Override
    public String getName() {
        return "VolumeModule";
    }

    @Override
    public void init() {
        mModule = new VolumeModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mVolumeModule = new VolumeModule();
        // The registration calls below dereference these looked-up services without null checks,
        // so if the router returns null for any of them, init throws.
        mTimeChangeApi = NRouter.getInstance().navigation(TimeChangeApi.class);
        mILoraChangedApi = NRouter.getInstance().navigation(ILoraChangedApi.class);
        mLoraVolumeController = new LoraVolumeController();
        mILoraControllerInject = NRouter.getInstance().navigation(ILoraControllerInject.class);
        mVolumeLoController = new VolumeLoController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        mSubBoardVolumeController = new SubBoardVolumeController();
        mISubBoardControllerInject = NRouter.getInstance().navigation(ISubBoardControllerInject.class);

        // Registers VOICE as a supported configuration type for every device type.
        mConfigurationManager.injectSupportedType("VOICE", DeviceType.ALL);
        // Only the long-term time change is acted on; time-zone changes and short-term time shifts
        // are ignored.
        OnTimeChangeListener timeChangedListener = new OnTimeChangeListener() {
            @Override
            public void onTimeZoneChanged(String timeZone) {
            }
            @Override
            public void onTimeChangedInShortTerm(long systemTime) {
            }
            @Override
            public void onTimeChangedInLongTerm(long systemTime) {
                // Reading the field once into a local keeps the null check and the call on the
                // same reference, so a release in between cannot turn the call into a
                // NullPointerException.
                VolumeModule module = mModule;
                if (module != null) {
                    module.onTimeChangedInLongTerm();
                }
            }
        };
        mTimeChangeApi.addTimeChangedListener(timeChangedListener);

        ILoraChangedListener loraChangedListener = new ILoraChangedListener() {
            @Override
            public void loraChanged(boolean isLoraAdded,LoraModeBean mode, boolean isClearAll) {
                VolumeModule module = mModule;
                if (module != null) {
                    // The arguments are passed to onLoraChange in a different order (mode,
                    // isLoraAdded, isClearAll) than the listener receives them.
                    module.onLoraChange(mode, isLoraAdded, isClearAll);
                }
            }
        };
        // Uses the same (short)4 value as the LoRa business receiver injected below.
        mILoraChangedApi.addLoraChangedListener((short)4,  loraChangedListener);
        ILoraBusinessReceiver loraBusinessReceiver = new ILoraBusinessReceiver() {
            @Override
            public void onReceived(LoraRequestContext context, byte[] bytes) {
                // Raw LoRa payload bytes go to the controller together with the request's source;
                // nothing is parsed here.
                mLoraVolumeController.setVolume(context.getSource(), bytes);
            }
        };
        mILoraControllerInject.inject((short)4, loraBusinessReceiver);
        LocalControlReceiver manualVolumeSetReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String body) {
                // The anonymous TypeToken subclass keeps the Float type argument of RatioBean at
                // runtime, which a plain class literal would lose to erasure, so Gson can build
                // RatioBean<Float>.
                Type type = new TypeToken<RatioBean<Float>>(){}.getType();
                RatioBean<Float> bean = JsonUtil.fromJson(body, type);
                ResponseResult response =  mVolumeLoController.setVolume(bean, context.getSource());
                // When the controller returns null, no response is sent back on the local channel.
                if (response != null) {
                    mILocalControlHandler.response(context, response.statusCode, response.result);
                }
            }
        };
        // Local commands are keyed by two bytes, (short)38 and a name. In this file the second
        // byte is 4 for every set command and 5 for every get command, and the first byte is 0 for
        // manual volume and 2 for policy.
        RequestCommand manualVolumeSetRequestCommand = new RequestCommand((byte) 0, (byte) 4, (short) 38, "MANUAL_VOLUME");
        mILocalControlHandler.inject(manualVolumeSetReceiver, manualVolumeSetRequestCommand);

        LocalControlReceiver manualVolumeGetReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String s) {
                // Get requests ignore the body and answer with whatever the controller reports as
                // the current volume.
                ResponseResult response =  mVolumeLoController.getVolume();
                if (response != null) {
                    mILocalControlHandler.response(context, response.statusCode, response.result);
                }
            }
        };
        RequestCommand manualVolumeGetRequestCommand = new RequestCommand((byte) 0, (byte) 5, (short) 38, "MANUAL_VOLUME");
        mILocalControlHandler.inject(manualVolumeGetReceiver, manualVolumeGetRequestCommand);

        LocalControlReceiver policyVolumeSetReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String body) {
                // A plain class literal is enough here because VolumePolicy is used without type
                // arguments.
                VolumePolicy policy= JsonUtil.fromJson(body, VolumePolicy.class);

                // The request source is passed along so the controller knows which side set the
                // policy.
                ResponseResult response  = mVolumeLoController.setPolicy(policy, context.getSource());
                if (response != null) {
                    mILocalControlHandler.response(context, response.statusCode, response.result);
                }
            }
        };
        RequestCommand policyVolumeSetRequestCommand = new RequestCommand((byte) 2, (byte) 4, (short) 38, "POLICY_VOLUME");
        mILocalControlHandler.inject(policyVolumeSetReceiver, policyVolumeSetRequestCommand);
        LocalControlReceiver policyVolumeGetReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String s) {
                // Like the manual-volume get, the body is ignored and the reply comes entirely
                // from the controller.
                ResponseResult response  = mVolumeLoController.getPolicy();
                if (response != null) {
                    mILocalControlHandler.response(context, response.statusCode, response.result);
                }
            }
        };
        RequestCommand policyVolumeGetRequestCommand = new RequestCommand((byte) 2, (byte) 5, (short) 38, "POLICY_VOLUME");
        mILocalControlHandler.inject(policyVolumeGetReceiver, policyVolumeGetRequestCommand);

        // The four cloud receivers mirror the four local ones but use the cloud package's
        // RequestContext and answer through mICloudControlHandler, so the same VolumeLoController
        // serves both channels.
        CloudControlReceiver cloudManualVolumeSetReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String body) {
                Type type = new TypeToken<RatioBean<Float>>(){}.getType();
                RatioBean<Float> bean = JsonUtil.fromJson(body, type);
                ResponseResult response =  mVolumeLoController.setVolume(bean, context.getSource());
                if (response != null) {
                    mICloudControlHandler.response(context, response.statusCode, response.result);
                }
            }
        };
        // Cloud commands are keyed by one int code, a name and the same trailing byte as the local
        // commands: 4 for set and 5 for get.
        nova.android.cloudcomponent.external.contract.RequestCommand cloudManualVolumeSetRequestCommand =
                new nova.android.cloudcomponent.external.contract.RequestCommand(262182, "MANUAL_VOLUME", (byte) 4);
        mICloudControlHandler.inject(cloudManualVolumeSetReceiver, cloudManualVolumeSetRequestCommand);

        CloudControlReceiver cloudManualVolumeGetReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                ResponseResult response =  mVolumeLoController.getVolume();
                if (response != null) {
                    mICloudControlHandler.response(context, response.statusCode, response.result);
                }
            }
        };
        nova.android.cloudcomponent.external.contract.RequestCommand cloudManualVolumeGetRequestCommand =
                new nova.android.cloudcomponent.external.contract.RequestCommand(327718, "MANUAL_VOLUME", (byte) 5);
        // Registering the manual-volume get completes the manual pair; the two policy commands
        // below reuse the same pattern under the POLICY_VOLUME name.
        mICloudControlHandler.inject(cloudManualVolumeGetReceiver, cloudManualVolumeGetRequestCommand);

        CloudControlReceiver cloudPolicyVolumeSetReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String body) {
                VolumePolicy policy= JsonUtil.fromJson(body, VolumePolicy.class);
                ResponseResult response  = mVolumeLoController.setPolicy(policy, context.getSource());
                if (response != null) {
                    mICloudControlHandler.response(context, response.statusCode, response.result);
                }
            }
        };
        nova.android.cloudcomponent.external.contract.RequestCommand cloudPolicyVolumeSetRequestCommand =
                new nova.android.cloudcomponent.external.contract.RequestCommand(33816614, "POLICY_VOLUME", (byte) 4);
        // Each cloud command gets its own receiver instance; nothing is shared between them except
        // the controller.
        mICloudControlHandler.inject(cloudPolicyVolumeSetReceiver, cloudPolicyVolumeSetRequestCommand);

        CloudControlReceiver cloudPolicyVolumeGetReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                ResponseResult response  = mVolumeLoController.getPolicy();
                if (response != null) {
                    mICloudControlHandler.response(context, response.statusCode, response.result);
                }
            }
        };
        nova.android.cloudcomponent.external.contract.RequestCommand cloudPolicyVolumeGetRequestCommand =
                new nova.android.cloudcomponent.external.contract.RequestCommand(33882150, "POLICY_VOLUME", (byte) 5);
        mICloudControlHandler.inject(cloudPolicyVolumeGetReceiver, cloudPolicyVolumeGetRequestCommand);

        // Writes hand the controller the request's source with the tag, while reads pass only the
        // requested tag and return the controller's reply tag unchanged.
        ISubBoardBusinessReceiver subBoardBusinessReceiver = new ISubBoardBusinessReceiver() {
            @Override
            public void write(SubBoardContext subBoardContext, Tag tag) {
                mSubBoardVolumeController.write(subBoardContext.getSource(), tag);
            }

            @Override
            public Tag read(SubBoardContext subBoardContext, Tag paramTag) {
                return mSubBoardVolumeController.read(paramTag);
            }
        };
        // The sub-board receiver is injected under id 2.
        mISubBoardControllerInject.inject(2, subBoardBusinessReceiver);

        // onCreate runs last, so by the time the module starts, every listener and receiver above
        // is already registered.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only mModule is cleared. The listeners and receivers stay registered; afterwards the
        // time and LoRa listeners skip their call because they check for null.
        mModule = null;
    }

    @Override
    public int getPriority() {
        // Fixed priority reported to the module framework together with getName and initMode.
        return 2;
    }

    @Override
    public int initMode() {
        // Fixed init mode reported to the module framework.
        return 1;
    }
}
