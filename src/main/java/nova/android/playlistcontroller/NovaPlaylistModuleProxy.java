/*
 * Connects the playlist feature to the module framework. init looks up handler interfaces through
 * NRouter, creates the playlist-side controllers and registers configuration type keys. It then
 * attaches many small receivers; most parse a JSON message into a bean, call one controller method
 * and send back the ResponseResult through the same handler that delivered the request. Cloud,
 * local-session, sys-setting, LoRa and Vnnox-ancient channels reach one shared instance of each
 * controller, so work started over one channel acts on the same object as the others.
 * Screen-power, short-term time, USB plug and Vnnox-create events go to mModule, which release
 * clears.
 */
package nova.android.playlistcontroller;

import android.hardware.usb.UsbDevice;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.cloudcomponent.external.contract.RequestCommand;
import nova.android.cloudcomponent.external.contract.RequestContext;
import nova.android.commonlibrary.bean.BooleanBean;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.diskcomponent.external.api.UsbApi;
import nova.android.diskcomponent.external.contract.UsbStatusListener;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.loraservice.external.api.ILoraBusinessReceiver;
import nova.android.loraservice.external.api.ILoraControllerInject;
import nova.android.loraservice.external.api.LoraRequestContext;
import nova.android.messengerbusinesscomponent.external.api.ISysSettingHandler;
import nova.android.messengerbusinesscomponent.external.contract.ISysSettingReceiver;
import nova.android.messengercomponent.ProcessMessage;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.playcomponent.external.bean.TransferInfo;
import nova.android.playlistcontroller.bean.CheckLengthBean;
import nova.android.playlistservice.external.bean.GlobalSpotsControlInfo;
import nova.android.playlistservice.external.bean.GlobalSpotsEndTransferInfo;
import nova.android.playlistservice.external.bean.GlobalSpotsPlanlistDownInfo;
import nova.android.programtransferservice.external.bean.ProgramInfo;
import nova.android.programtransferservice.external.bean.TransferRequestInfo;
import nova.android.screenpower.external.contract.IScreenPowerChangedListener;
import nova.android.screenpower.external.contract.IScreenPowerStateChangeInjector;
import nova.android.timeservice.external.api.TimeChangeApi;
import nova.android.timeservice.external.contract.OnTimeChangeListener;
import nova.android.toolscomponent.JsonUtil;
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;
import nova.android.vnnoxservice.external.bean.HeartbeatRefresh;
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver;
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext;
import nova.android.vnnoxservice.external.contract.VnnoxStatusListener;

/**
 * Holds no playlist logic of its own; it only routes. Each public field is filled once by init,
 * and the anonymous receivers read the field when a request arrives rather than keeping a copy.
 * Reassigning a field after init therefore changes which object later requests reach.
 */
public class NovaPlaylistModuleProxy implements IModuleSyringe {

    /**
     * Target of the four system-event listeners and the object whose onCreate ends init. release
     * sets it to null, and each listener copies it into a local before its null check, so a
     * release landing between the check and the call cannot cause a NullPointerException.
     */
    private PlaylistModule mModule;
    public PlaylistModule mPlaylistModule;

    /**
     * Looked up in init and dereferenced there with no null check, so every NRouter lookup must
     * return an object or init stops with a NullPointerException. All of these fields are null
     * until init runs.
     */
    public IScreenPowerStateChangeInjector mIScreenPowerStateChangeInjector;
    public TimeChangeApi mTimeChangeApi;
    public UsbApi mUsbApi;
    public VnnoxServiceApi mVnnoxServiceApi;
    /**
     * Built with new rather than looked up. The same instance serves the cloud, local-session and
     * Vnnox-ancient program-update requests.
     */
    public CloudPlaylistLoController mCloudPlaylistLoController;
    /**
     * Used twice by every cloud receiver: to register it with inject(receiver, RequestCommand) and
     * to reply with response(context, statusCode, result).
     */
    public ICloudControlHandler mICloudControlHandler;

    /**
     * Keyed by command name strings instead of RequestCommand objects; init registers one receiver
     * on it.
     */
    public IVnnoxAncientControlHandler mIVnnoxAncientControlHandler;
    /**
     * Local-session counterpart of the cloud handler. Its RequestContext and RequestCommand types
     * share simple names with the imported cloud types, so init writes them fully qualified.
     */
    public ILocalControlHandler mILocalControlHandler;
    /**
     * Reached only through the LoRa receiver, which hands it raw bytes and sends no reply.
     */
    public PlayLoraController mPlayLoraController;
    /**
     * Registration point for LoRa business receivers; init gives it a short key and one receiver.
     */
    public ILoraControllerInject mILoraControllerInject;
    //检查播放器相关Controller
    public PlayerCheckController mPlayerCheckController;
    /**
     * Called without a reply by the play-core test receivers, and with a reply by the two
     * sys-setting receivers.
     */
    public PlayServiceManagerController mPlayServiceManagerController;
    /**
     * Delivers ProcessMessage requests and sends their replies; receivers are keyed by a plain
     * int.
     */
    public ISysSettingHandler mISysSettingHandler;
    /**
     * Serves the local commands whose third field is 103 or 105 and their cloud twins.
     */
    public GlobalSpotsLoController mGlobalSpotsLoController;
    /**
     * updateGlobalSpotProgram reports through a ResponseListener callback instead of a return
     * value. cancelGlobalSpot and getGlobalSpotState return their ResponseResult directly.
     */
    public GlobalSpotsVnnoxController mGlobalSpotsVnnoxController;
    /**
     * Handles every local command whose third field is 30 and the matching cloud commands.
     */
    public PlaylistController mPlaylistController;
    /**
     * Holds ConfigurationManager.INSTANCE, so the type keys registered in init land on that shared
     * singleton.
     */
    public ConfigurationManager mConfigurationManager;

    /**
     * Order inside init: fields first, configuration keys next, then listeners and receivers, and
     * mModule.onCreate last. Every field a receiver reads is assigned before the first receiver is
     * registered, so no receiver can run against a field init has not yet set.
     */
    @Override
    public void init() {
        // Created first because the event listeners registered below forward to it. Its onCreate
        // is deferred to the very end of init.
        mModule = new PlaylistModule();

        // A singleton reference rather than a new object.
        mConfigurationManager = ConfigurationManager.INSTANCE;

        mPlaylistModule = new PlaylistModule();
        // 获取其它模块的api（功能注入）
        mIScreenPowerStateChangeInjector = NRouter.getInstance().navigation(IScreenPowerStateChangeInjector.class);
        // Needed for the listener that forwards short-term time changes.
        mTimeChangeApi = NRouter.getInstance().navigation(TimeChangeApi.class);
        // Used only to register the plug-status listener below.
        mUsbApi = NRouter.getInstance().navigation(UsbApi.class);

        // Used only for injectVnnoxChangeListener.
        mVnnoxServiceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);

        // Controllers are constructed inline, interleaved with handler lookups. Nothing in init
        // depends on their relative order, only on all of them being set before the receiver
        // registrations begin.
        mCloudPlaylistLoController = new CloudPlaylistLoController();
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        mIVnnoxAncientControlHandler = NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class);
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mPlayLoraController = new PlayLoraController();
        mILoraControllerInject = NRouter.getInstance().navigation(ILoraControllerInject.class);
        mPlayerCheckController = new PlayerCheckController();
        mPlayServiceManagerController = new PlayServiceManagerController();
        mISysSettingHandler = NRouter.getInstance().navigation(ISysSettingHandler.class);
        mGlobalSpotsLoController = new GlobalSpotsLoController();
        mGlobalSpotsVnnoxController = new GlobalSpotsVnnoxController();
        mPlaylistController = new PlaylistController();

        // 注册支持的配置类型
        mConfigurationManager.injectSupportedType("PlayManager.IsSupport", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("PlayManager.ProgramListManager", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("UPDATE_PROGRAM", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("SPOTS", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("PlayManager.LocalUpdate", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("PlayManager.CheckPlayer", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("PlayManager.ParagrapSetting", DeviceType.ALL);

        // Passes the new power flag to the module unchanged.
        IScreenPowerChangedListener iScreenPowerChangedListener = new IScreenPowerChangedListener() {
            @Override
            public void screenPowerStateChanged(boolean power) {
                // The field is read once into a local so that the check and the call see the same
                // reference even if release runs in between.
                PlaylistModule module = mModule;
                if (module != null) {
                    module.onScreenPowerStateChanged(power);
                }
            }
        };
        // Nothing in release unregisters this listener. After release the callback can still
        // arrive, and the null check drops it.
        mIScreenPowerStateChangeInjector.inject(iScreenPowerChangedListener);

        // Only the short-term callback does any work. Long-term time jumps and time-zone changes
        // are received here and ignored.
        OnTimeChangeListener onTimeChangeListener  = new OnTimeChangeListener() {
            @Override
            public void onTimeChangedInLongTerm(long timestamp) {
            }

            @Override
            public void onTimeZoneChanged(String timezone) {
            }

            // The timestamp argument is dropped; the module method is called with no arguments.
            @Override
            public void onTimeChangedInShortTerm(long timestamp) {
                PlaylistModule module = mModule;
                if (module != null) {
                    module.onTimeChangedInShortTerm();
                }
            }
        };
        // Registered on the API looked up in init. Like the other listeners, it is never removed
        // by this class.
        mTimeChangeApi.addTimeChangedListener(onTimeChangeListener);

        // Listens for plug-status changes and forwards only the status and mount path to the
        // module. The UsbDevice argument is never passed on.
        UsbStatusListener usbStatusListener = new UsbStatusListener() {
            @Override
            public void onStatesChanged(int status, UsbDevice usbDevice, String path) {
                // Filters by status: only PLUG_IN and PLUG_OUT get through. For example, PLUG_OUT
                // with path p calls module.onUsbStateChanged(PLUG_OUT, p); any other status code
                // is ignored.
                if (UsbStatusListener.PLUG_IN == status || UsbStatusListener.PLUG_OUT == status) {
                    PlaylistModule module = mModule;
                    if (module != null) {
                        module.onUsbStateChanged(status, path);
                    }
                }
            }
        };

        // The listener is registered only after it is fully built, so the filter is in place
        // before any status arrives.
        mUsbApi.registerPlugStatusChangeListener(usbStatusListener);

        // Only onCreate is forwarded to the module. The bound, resume, stop and unbind callbacks
        // have empty bodies.
        VnnoxStatusListener vnnoxStatusListener = new VnnoxStatusListener() {
            @Override
            public void onCreate() {
                PlaylistModule module = mModule;
                if (module != null) {
                    module.onVnnoxCreate();
                }
            }

            @Override
            public void onBound() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onUnBind() {
            }
        };

        // The last system-event registration; every registration after this one is a request
        // receiver.
        mVnnoxServiceApi.injectVnnoxChangeListener(vnnoxStatusListener);
        // Cloud program update. The JSON body becomes a ProgramInfo and goes to the controller
        // together with the request source.
        CloudControlReceiver updateProgramReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ProgramInfo info = JsonUtil.fromJson(message, ProgramInfo.class);
                // Calls the two-argument updateProgram(info, source). The local receiver further
                // down uses a three-argument form that also passes the channel tag.
                ResponseResult responseResult = mCloudPlaylistLoController.updateProgram(info, c.getSource());
                // A null ResponseResult means no reply is sent for this request. The same rule
                // holds in every receiver that checks the result.
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // A cloud RequestCommand takes an int key, a name string and a byte. This one reuses
        // "UPDATE_PROGRAM" as its name, while most later commands pass an empty name. No two int
        // keys registered in init are equal.
        mICloudControlHandler.inject(updateProgramReceiver, new RequestCommand(524330, "UPDATE_PROGRAM", (byte) 8));
        // Starts a local update over the cloud channel. It passes the context's channel tag as
        // well as its source, as the cancel receiver that follows does.
        CloudControlReceiver startLocalUpdateProgramReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ProgramInfo info = JsonUtil.fromJson(message, ProgramInfo.class);
                // localUpdateUpdateProgram has no local-session twin in init; it is reachable only
                // through this cloud command.
                ResponseResult responseResult = mCloudPlaylistLoController.localUpdateUpdateProgram(c.getChannelTag(), info, c.getSource());
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Its name string is empty, while the commands on either side of it use "UPDATE_PROGRAM".
        mICloudControlHandler.inject(startLocalUpdateProgramReceiver, new RequestCommand(17301546, "", (byte) 8));
        // Cancel goes to the same controller as start, with the same channel tag and source, so
        // both act on one CloudPlaylistLoController instance.
        CloudControlReceiver cancelLocalUpdateProgramReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ProgramInfo info = JsonUtil.fromJson(message, ProgramInfo.class);
                ResponseResult responseResult = mCloudPlaylistLoController.cancelUpdateProgram(c.getChannelTag(), info, c.getSource());
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Where a cloud command and a local command call the same-named controller method, the
        // cloud byte equals the local command's second byte. Here both cancel commands use 17, and
        // both update commands use 8.
        mICloudControlHandler.inject(cancelLocalUpdateProgramReceiver, new RequestCommand(1114154, "UPDATE_PROGRAM", (byte) 17));

        // Vnnox-ancient path. The body is parsed as HeartbeatRefresh, not ProgramInfo.
        VnnoxAncientControlReceiver vnnoxUpdateProgramReceiver = new VnnoxAncientControlReceiver() {
            @Override
            public void onReceive(VnnoxRequestContext c, String message) {
                HeartbeatRefresh info = JsonUtil.fromJson(message, HeartbeatRefresh.class);
                // Calls the one-argument updateProgram overload. Its result, if any, is discarded
                // and no reply is sent.
                mCloudPlaylistLoController.updateProgram(info);
            }
        };
        // Keyed by the string "isPlanRefresh" through injectImmediateCommand instead of a numeric
        // RequestCommand.
        mIVnnoxAncientControlHandler.injectImmediateCommand(vnnoxUpdateProgramReceiver, "isPlanRefresh");


        // Local twin of the cloud cancel receiver: same parsing, same controller call with channel
        // tag and source, but the reply goes out through mILocalControlHandler.
        LocalControlReceiver cancelLocalUpdateProgramLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ProgramInfo info = JsonUtil.fromJson(message, ProgramInfo.class);
                ResponseResult responseResult = mCloudPlaylistLoController.cancelUpdateProgram(requestContext.getChannelTag(), info, requestContext.getSource());
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };

        // A local RequestCommand has the form (byte, byte, short, name). The two program-update
        // commands share third field 42 and the name "UPDATE_PROGRAM" and differ only in the
        // second byte: 17 here and 8 for update. No two local commands in init share all four
        // fields.
        mILocalControlHandler.inject(cancelLocalUpdateProgramLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 0, (byte) 17, (short) 42, "UPDATE_PROGRAM"));
        // Local program update. Unlike the cloud version, it passes the channel tag.
        LocalControlReceiver updateProgramLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ProgramInfo info = JsonUtil.fromJson(message, ProgramInfo.class);
                // Uses the three-argument updateProgram(channelTag, info, source) overload.
                ResponseResult responseResult = mCloudPlaylistLoController.updateProgram(requestContext.getChannelTag(), info, requestContext.getSource());
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };

        // Same third field and name as the cancel command above; only the second byte differs (8
        // instead of 17).
        mILocalControlHandler.inject(updateProgramLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 0, (byte) 8, (short) 42, "UPDATE_PROGRAM"));


        // LoRa path. There is no JSON parsing and no reply.
        ILoraBusinessReceiver loraProgramReceiver = new ILoraBusinessReceiver() {
            @Override
            public void onReceived(LoraRequestContext requestContext, byte[] data) {
                // Passes the context's parameter and the raw byte payload straight to
                // programOperate.
                mPlayLoraController.programOperate(requestContext.getParam(), data);
            }
        };
        // The key comes before the receiver here, the reverse of the argument order used by the
        // other handlers' inject calls.
        mILoraControllerInject.inject((short) 30,loraProgramReceiver);
        // Sets the player-check flag from a BooleanBean parsed out of the body.
        LocalControlReceiver updateCheckPlayerLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                BooleanBean bean = JsonUtil.fromJson(message, BooleanBean.class);
                ResponseResult responseResult = mPlayerCheckController.setCheckPlayer(bean);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Every player-check local command uses third field 129 and an empty name. (1,4) sets the
        // flag. (1,5), (2,5) and (3,5) select getCheckPlayer, getCheckPlayerIsOk and getCheckList
        // respectively.
        mILocalControlHandler.inject(updateCheckPlayerLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 1, (byte) 4, (short) 129, ""));
        // The body is ignored; the reply comes only from the controller's state.
        LocalControlReceiver getCheckPlayerLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mPlayerCheckController.getCheckPlayer();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Differs from the set command only in the second byte, 5 instead of 4.
        mILocalControlHandler.inject(getCheckPlayerLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 1, (byte) 5, (short) 129, ""));
        // Also takes no body. It is separated from getCheckPlayer by its first byte alone.
        LocalControlReceiver getCheckPlayerIsOkLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mPlayerCheckController.getCheckPlayerIsOk();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // First byte 2 under the same second byte 5 and third field 129.
        mILocalControlHandler.inject(getCheckPlayerIsOkLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 2, (byte) 5, (short) 129, ""));
        // The only player-check read that carries a body, parsed into CheckLengthBean before the
        // call.
        LocalControlReceiver getCheckListIsLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                CheckLengthBean bean = JsonUtil.fromJson(message, CheckLengthBean.class);
                ResponseResult responseResult = mPlayerCheckController.getCheckList(bean);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // First byte 3 completes the 129 group.
        mILocalControlHandler.inject(getCheckListIsLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 3, (byte) 5, (short) 129, ""));
        //CheckPlayer
        CloudControlReceiver updateCheckPlayerReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                BooleanBean bean = JsonUtil.fromJson(message, BooleanBean.class);
                ResponseResult responseResult = mPlayerCheckController.setCheckPlayer(bean);
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 4 matches the local set command's second byte.
        mICloudControlHandler.inject(updateCheckPlayerReceiver, new RequestCommand(17039489, "", (byte) 4));
        // Ignores the body, like its local twin.
        CloudControlReceiver getCheckPlayerReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult = mPlayerCheckController.getCheckPlayer();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(getCheckPlayerReceiver, new RequestCommand(17104993, "", (byte) 5));
        CloudControlReceiver getCheckPlayerIsOkReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult = mPlayerCheckController.getCheckPlayerIsOk();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 5 is shared by all three cloud player-check reads; their int keys tell them apart.
        mICloudControlHandler.inject(getCheckPlayerIsOkReceiver, new RequestCommand(33882241, "", (byte) 5));
        CloudControlReceiver getCheckListReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                CheckLengthBean bean = JsonUtil.fromJson(message, CheckLengthBean.class);
                ResponseResult responseResult = mPlayerCheckController.getCheckList(bean);
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The last of the cloud player-check registrations.
        mICloudControlHandler.inject(getCheckListReceiver, new RequestCommand(50659457, "", (byte) 5));
        // Play-core test start over a local session. Any return value is discarded and no reply is
        // sent, whatever the outcome.
        LocalControlReceiver startPlayCoreTestLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                mPlayServiceManagerController.startPlayCoreTestService();
            }
        };
        // Start and close differ only in the first byte, 4 and 5, under second byte 4 and third
        // field 99.
        mILocalControlHandler.inject(startPlayCoreTestLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 4, (byte) 4, (short) 99, ""));
        LocalControlReceiver closePlayCoreTestLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                mPlayServiceManagerController.closePlayCoreTestService();
            }
        };
        // Close uses first byte 5.
        mILocalControlHandler.inject(closePlayCoreTestLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 5, (byte) 4, (short) 99, ""));
        // Cloud twins of the two test commands. They also send no reply.
        CloudControlReceiver startPlayCoreTestReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                mPlayServiceManagerController.startPlayCoreTestService();
            }
        };
        // Start and close share byte 4 and are told apart by their int keys.
        mICloudControlHandler.inject(startPlayCoreTestReceiver, new RequestCommand(67371107, "", (byte) 4));
        CloudControlReceiver closePlayCoreTestReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                mPlayServiceManagerController.closePlayCoreTestService();
            }
        };
        mICloudControlHandler.inject(closePlayCoreTestReceiver, new RequestCommand(84148323, "", (byte) 4));
        // Unlike the test receivers, these read a String payload from the ProcessMessage and reply
        // when the result is non-null.
        ISysSettingReceiver iSysSettingStartPlayCoreTestReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // getData(String.class) supplies the argument to startService. Its stop twin below
                // passes the same kind of payload to stopService.
                ResponseResult responseResult = mPlayServiceManagerController.startService( message.getData(String.class));
                if (responseResult != null) {
                    mISysSettingHandler.response(message, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Sys-setting receivers are keyed by a plain int passed after the receiver.
        mISysSettingHandler.inject(iSysSettingStartPlayCoreTestReceiver,772341782);
        ISysSettingReceiver iSysSettingClosePlayCoreTestReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult responseResult =mPlayServiceManagerController.stopService( message.getData(String.class));
                if (responseResult != null) {
                    mISysSettingHandler.response(message, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // A separate int key for stop. Both keys belong to mISysSettingHandler alone, apart from
        // the cloud and local tables.
        mISysSettingHandler.inject(iSysSettingClosePlayCoreTestReceiver,772472854);
        // Spot transfer start. The body is parsed into TransferRequestInfo for
        // mGlobalSpotsLoController.
        LocalControlReceiver startTransferLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                TransferRequestInfo bean = JsonUtil.fromJson(message, TransferRequestInfo.class);
                ResponseResult responseResult = mGlobalSpotsLoController.startTransfer(bean);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Spot commands use third field 103: (3,9) start, (3,13) end and (3,15) error transfer,
        // (2,17) cancel, (2,3) clear, and (1,5) state. (3,9,30) further down shares the first two
        // fields but reaches PlaylistController, so the third field decides the controller.
        mILocalControlHandler.inject(startTransferLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 3, (byte) 9, (short) 103, ""));

        // End of a spot transfer, with a GlobalSpotsEndTransferInfo body.
        LocalControlReceiver endTransferLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                GlobalSpotsEndTransferInfo bean = JsonUtil.fromJson(message, GlobalSpotsEndTransferInfo.class);
                ResponseResult responseResult = mGlobalSpotsLoController.endTransfer(bean);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Second byte 13 pairs with the cloud end-transfer byte.
        mILocalControlHandler.inject(endTransferLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 3, (byte) 13, (short) 103, ""));

        // Reports a transfer error. No body is parsed.
        LocalControlReceiver errorTransferLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mGlobalSpotsLoController.errorTransfer();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Second byte 15, first byte 3, like the other transfer steps.
        mILocalControlHandler.inject(errorTransferLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 3, (byte) 15, (short) 103, ""));

        // Cancel takes no body; the controller decides what to cancel.
        LocalControlReceiver cancelSpotLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mGlobalSpotsLoController.cancelSpot();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // First byte 2 separates cancel and clear from the transfer commands, which use 3.
        mILocalControlHandler.inject(cancelSpotLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 2, (byte) 17, (short) 103, ""));

        // Clear also takes no body.
        LocalControlReceiver clearSpotLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mGlobalSpotsLoController.clearSpot();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Second byte 3, the same byte the cloud clear command uses.
        mILocalControlHandler.inject(clearSpotLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 2, (byte) 3, (short) 103, ""));

        // State read with no body.
        LocalControlReceiver getProgramStateInfoLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mGlobalSpotsLoController.getSpotsProgramStateInfo();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (1,5,103) is distinct from (1,5,129) and (1,5,30) only by its third field.
        mILocalControlHandler.inject(getProgramStateInfoLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 1, (byte) 5, (short) 103, ""));

        // The enable flag lives under third field 105, apart from the 103 spot commands. Set is
        // (3,4) with a GlobalSpotsControlInfo body; get is (3,5) with none.
        LocalControlReceiver setGlobalSpotEnableLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                GlobalSpotsControlInfo bean = JsonUtil.fromJson(message, GlobalSpotsControlInfo.class);
                ResponseResult responseResult = mGlobalSpotsLoController.setGlobalSpotEnbale(bean);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Set command, second byte 4.
        mILocalControlHandler.inject(setGlobalSpotEnableLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 3, (byte) 4, (short) 105, ""));

        // Reads the flag back from the same controller instance that the set call wrote to.
        LocalControlReceiver getGlobalSpotEnableLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mGlobalSpotsLoController.getGlobalSpotEnbale();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Get command, second byte 5.
        mILocalControlHandler.inject(getGlobalSpotEnableLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 3, (byte) 5, (short) 105, ""));
        // Cloud counterparts of the spot commands. Each one calls the same
        // mGlobalSpotsLoController method as its local twin.
        CloudControlReceiver startSpotTransferReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                TransferRequestInfo bean = JsonUtil.fromJson(message, TransferRequestInfo.class);
                ResponseResult responseResult = mGlobalSpotsLoController.startTransfer(bean);
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 9, matching local (3,9,103).
        mICloudControlHandler.inject(startSpotTransferReceiver, new RequestCommand(50921575, "", (byte) 9));
        // Same end-transfer body type as the local version.
        CloudControlReceiver endSpotTransferReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                GlobalSpotsEndTransferInfo bean = JsonUtil.fromJson(message, GlobalSpotsEndTransferInfo.class);
                ResponseResult responseResult = mGlobalSpotsLoController.endTransfer(bean);
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 13, matching the local end command.
        mICloudControlHandler.inject(endSpotTransferReceiver, new RequestCommand(51183719, "", (byte) 13));
        CloudControlReceiver errorSpotTransferReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult = mGlobalSpotsLoController.errorTransfer();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 15 for the error report.
        mICloudControlHandler.inject(errorSpotTransferReceiver, new RequestCommand(51314791, "", (byte) 15));
        CloudControlReceiver cancelSpotReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult = mGlobalSpotsLoController.cancelSpot();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 17 for cancel. The cancel commands for program update and global spots use 17 as
        // well, so the int key is what separates them.
        mICloudControlHandler.inject(cancelSpotReceiver, new RequestCommand(34668647, "", (byte) 17));
        CloudControlReceiver clearSpotReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult = mGlobalSpotsLoController.clearSpot();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 3 for clear.
        mICloudControlHandler.inject(clearSpotReceiver, new RequestCommand(33751143, "", (byte) 3));
        CloudControlReceiver getSpotsProgramStateReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult = mGlobalSpotsLoController.getSpotsProgramStateInfo();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 5, the same as the other cloud reads; only the key differs.
        mICloudControlHandler.inject(getSpotsProgramStateReceiver, new RequestCommand(17104999, "", (byte) 5));
        CloudControlReceiver setGlobalSpotEnableReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                GlobalSpotsControlInfo bean = JsonUtil.fromJson(message, GlobalSpotsControlInfo.class);
                ResponseResult responseResult = mGlobalSpotsLoController.setGlobalSpotEnbale(bean);
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 4 for setting the enable flag.
        mICloudControlHandler.inject(setGlobalSpotEnableReceiver, new RequestCommand(50593897, "", (byte) 4));
        CloudControlReceiver getGlobalSpotEnableReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult = mGlobalSpotsLoController.getGlobalSpotEnbale();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 5 for reading the enable flag.
        mICloudControlHandler.inject(getGlobalSpotEnableReceiver, new RequestCommand(50659433, "", (byte) 5));
        // The only local receiver that returns before any reply exists. The controller replies
        // later through the listener.
        LocalControlReceiver updateGlobalSpotProgramLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                // Parses the body as GlobalSpotsPlanlistDownInfo.
                GlobalSpotsPlanlistDownInfo globalSpotsPlanlistDownInfo = JsonUtil.fromJson(message, GlobalSpotsPlanlistDownInfo.class);
                // 应答是异步的，监听器保存请求上下文以便稍后回复
                mGlobalSpotsVnnoxController.updateGlobalSpotProgram(globalSpotsPlanlistDownInfo, new ResponseListener() {
                    // These fields are filled by init(...) at creation. Inside response,
                    // requestContext names this field, which shadows the enclosing onReceive
                    // parameter of the same name.
                    private nova.android.localsessioncomponent.external.contract.RequestContext requestContext;
                    private String requestJson;
                    // Callable on the new-expression only because the expression's static type
                    // there is the anonymous class. Once passed as a ResponseListener, init can no
                    // longer be reached.
                    private ResponseListener init(nova.android.localsessioncomponent.external.contract.RequestContext requestContext,String requestJson) {
                        this.requestContext = requestContext;
                        this.requestJson = requestJson;
                        return this;
                    }
                    @Override
                    public void response(ResponseResult responseResult) {
                        if (responseResult != null) {
                            // Replies through the local handler, using the context stored by init.
                            mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                        }
                    }
                }.init(requestContext,message));
            }
        };
        // The global-spot commands on third field 81: (1,8) update, (1,17) cancel and (2,5) state.
        mILocalControlHandler.inject(updateGlobalSpotProgramLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 1, (byte) 8, (short) 81, ""));

        // Cancel returns its result directly instead of going through a listener.
        LocalControlReceiver cancelGlobalSpotLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mGlobalSpotsVnnoxController.cancelGlobalSpot();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Second byte 17, matching the cloud cancel byte.
        mILocalControlHandler.inject(cancelGlobalSpotLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 1, (byte) 17, (short) 81, ""));

        // State read, with no body.
        LocalControlReceiver getGlobalSpotStateLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mGlobalSpotsVnnoxController.getGlobalSpotState();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // First byte 2 under third field 81.
        mILocalControlHandler.inject(getGlobalSpotStateLocalReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 2, (byte) 5, (short) 81, ""));
        // Cloud version of the asynchronous update. It uses the same listener pattern with the
        // cloud RequestContext type.
        CloudControlReceiver updateGlobalSpotProgramReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                GlobalSpotsPlanlistDownInfo bean = JsonUtil.fromJson(message, GlobalSpotsPlanlistDownInfo.class);
                // The listener receives c and message through init, and its response method
                // replies on the cloud handler.
                mGlobalSpotsVnnoxController.updateGlobalSpotProgram(bean, new ResponseListener() {
                    private RequestContext requestContext;
                    private String requestJson;
                    // Same private init trick as the local listener, returning this so creation
                    // and setup fit in one argument expression.
                    private ResponseListener init(RequestContext requestContext,String requestJson) {
                        this.requestContext = requestContext;
                        this.requestJson = requestJson;
                        return this;
                    }
                    @Override
                    public void response(ResponseResult responseResult) {
                        if (responseResult != null) {
                            // Uses the stored cloud context, so the reply is sent on the request
                            // that carried the update.
                            mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                        }
                    }
                }.init(c,message));
            }
        };
        // Byte 8, the same as local (1,8,81).
        mICloudControlHandler.inject(updateGlobalSpotProgramReceiver, new RequestCommand(17301585, "", (byte) 8));
        CloudControlReceiver cancelGlobalSpotReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult = mGlobalSpotsVnnoxController.cancelGlobalSpot();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 17 for cancel.
        mICloudControlHandler.inject(cancelGlobalSpotReceiver, new RequestCommand(17891409, "", (byte) 17));
        CloudControlReceiver getGlobalSpotStateReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult = mGlobalSpotsVnnoxController.getGlobalSpotState();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 5 for the state read.
        mICloudControlHandler.inject(getGlobalSpotStateReceiver, new RequestCommand(33882193, "", (byte) 5));
        // Returns the program list with no body. For pause, resume and stop, first byte 2 carries
        // a PlaylistIdentifier for the per-playlist method, while first byte 4 sends no body and
        // calls the player-wide method. (4,9) is the exception: it carries a PlaylistByName.
        LocalControlReceiver localReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mPlaylistController.getProgramInfoList();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (1,5,30) opens the playlist group on third field 30.
        mILocalControlHandler.inject(localReceiver,new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 1, (byte) 5, (short) 30, ""));
        // Parses the body into the nested TransferInfo.PlaylistIdentifier type.
        LocalControlReceiver startPlayReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                TransferInfo.PlaylistIdentifier playlistId = JsonUtil.fromJson(message, TransferInfo.PlaylistIdentifier.class);
                ResponseResult responseResult = mPlaylistController.startPlay(playlistId);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Start play by identifier is (2,9).
        mILocalControlHandler.inject(startPlayReceiver,new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 2, (byte) 9, (short) 30, ""));
        // Looks the playlist up by name, with a TransferInfo.PlaylistByName body.
        LocalControlReceiver startPlayByNameReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                TransferInfo.PlaylistByName playlist = JsonUtil.fromJson(message, TransferInfo.PlaylistByName.class);
                ResponseResult responseResult = mPlaylistController.startPlayByName(playlist);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (4,9) shares the second byte with start play by identifier; only the first byte
        // separates them.
        mILocalControlHandler.inject(startPlayByNameReceiver,new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 4, (byte) 9, (short) 30, ""));
        // Pauses the playlist given by identifier.
        LocalControlReceiver pausePlayReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                TransferInfo.PlaylistIdentifier playlistId = JsonUtil.fromJson(message, TransferInfo.PlaylistIdentifier.class);
                ResponseResult responseResult = mPlaylistController.pausePlay(playlistId);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (2,12), per playlist.
        mILocalControlHandler.inject(pausePlayReceiver,new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 2, (byte) 12, (short) 30, ""));
        // Pauses the player as a whole; the body is ignored.
        LocalControlReceiver pausePlayerReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mPlaylistController.pausePlayer();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (4,12), player-wide.
        mILocalControlHandler.inject(pausePlayerReceiver,new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 4, (byte) 12, (short) 30, ""));
        // Player-wide resume, with no body.
        LocalControlReceiver resumePlayerReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mPlaylistController.resumePlayer();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (4,10).
        mILocalControlHandler.inject(resumePlayerReceiver,new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 4, (byte) 10, (short) 30, ""));
        // Player-wide stop, with no body.
        LocalControlReceiver stopPlayerReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mPlaylistController.stopPlayer();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (4,11).
        mILocalControlHandler.inject(stopPlayerReceiver,new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 4, (byte) 11, (short) 30, ""));
        // Resumes the playlist given by identifier.
        LocalControlReceiver resumePlayReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                TransferInfo.PlaylistIdentifier playlistId = JsonUtil.fromJson(message, TransferInfo.PlaylistIdentifier.class);
                ResponseResult responseResult = mPlaylistController.resumePlay(playlistId);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (2,10).
        mILocalControlHandler.inject(resumePlayReceiver,new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 2, (byte) 10, (short) 30, ""));
        // Stops the playlist given by identifier.
        LocalControlReceiver stopPlayReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                TransferInfo.PlaylistIdentifier playlistId = JsonUtil.fromJson(message, TransferInfo.PlaylistIdentifier.class);
                ResponseResult responseResult = mPlaylistController.stopPlay(playlistId);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (2,11).
        mILocalControlHandler.inject(stopPlayReceiver,new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 2, (byte) 11, (short) 30, ""));
        // Playlist transfer start, with a TransferInfo.RequestTransferData body.
        LocalControlReceiver startTransferReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                TransferInfo.RequestTransferData planInfo = JsonUtil.fromJson(message, TransferInfo.RequestTransferData.class);
                ResponseResult responseResult = mPlaylistController.startTransfer(planInfo);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (3,9,30). It differs from the spot transfer (3,9,103) only in the third field.
        mILocalControlHandler.inject(startTransferReceiver,new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 3, (byte) 9, (short) 30, ""));
        // Ends a transfer with a TransferInfo.EndTransferData body.
        LocalControlReceiver endTransferReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                TransferInfo.EndTransferData data = JsonUtil.fromJson(message, TransferInfo.EndTransferData.class);
                ResponseResult responseResult = mPlaylistController.endTransfer(data);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (3,13,30).
        mILocalControlHandler.inject(endTransferReceiver,new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 3, (byte) 13, (short) 30, ""));
        // Transfer error report, with no body.
        LocalControlReceiver nErrorTransferReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                ResponseResult responseResult = mPlaylistController.errorTransfer();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (3,15,30).
        mILocalControlHandler.inject(nErrorTransferReceiver,new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 3, (byte) 15, (short) 30, ""));
        // Deletes playlists described by a TransferInfo.DeleteSolution body.
        LocalControlReceiver deletePlaylistLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String message) {
                TransferInfo.DeleteSolution info = JsonUtil.fromJson(message, TransferInfo.DeleteSolution.class);
                ResponseResult responseResult = mPlaylistController.deletePlaylist(info);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (1,3,30). Second byte 3 is also used by the cloud delete command.
        mILocalControlHandler.inject(deletePlaylistLocalReceiver,new nova.android.localsessioncomponent.external.contract.RequestCommand((byte) 1, (byte) 3, (short) 30, ""));
        // Cloud playlist commands follow. Each one calls the same PlaylistController method as its
        // local twin, so both channels drive one controller instance.
        CloudControlReceiver programInfoListReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult = mPlaylistController.getProgramInfoList();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 5, as with the local list command.
        mICloudControlHandler.inject(programInfoListReceiver, new RequestCommand(17104926, "", (byte) 5));
        // Start by identifier over the cloud channel.
        CloudControlReceiver startPlayCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                TransferInfo.PlaylistIdentifier playlistId = JsonUtil.fromJson(message, TransferInfo.PlaylistIdentifier.class);
                ResponseResult responseResult =mPlaylistController.startPlay(playlistId);
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 9, shared with the start-by-name and start-transfer cloud commands; the int keys
        // keep them apart.
        mICloudControlHandler.inject(startPlayCloudReceiver, new RequestCommand(34144286, "", (byte) 9));
        CloudControlReceiver startPlayByNameCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                TransferInfo.PlaylistByName info = JsonUtil.fromJson(message, TransferInfo.PlaylistByName.class);
                ResponseResult responseResult =mPlaylistController.startPlayByName(info);
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Start by name, byte 9.
        mICloudControlHandler.inject(startPlayByNameCloudReceiver, new RequestCommand(67698718, "", (byte) 9));
        CloudControlReceiver pausePlayCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                TransferInfo.PlaylistIdentifier playlistId = JsonUtil.fromJson(message, TransferInfo.PlaylistIdentifier.class);
                ResponseResult responseResult =mPlaylistController.pausePlay(playlistId);
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Per-playlist pause, byte 12.
        mICloudControlHandler.inject(pausePlayCloudReceiver, new RequestCommand(34340894, "", (byte) 12));
        CloudControlReceiver pausePlayCurrentCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult =mPlaylistController.pausePlayer();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Player-wide pause, also byte 12, with no body.
        mICloudControlHandler.inject(pausePlayCurrentCloudReceiver, new RequestCommand(67895326, "", (byte) 12));
        CloudControlReceiver resumePlayCurrentCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult =mPlaylistController.resumePlayer();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Player-wide resume, byte 10.
        mICloudControlHandler.inject(resumePlayCurrentCloudReceiver, new RequestCommand(67764254, "", (byte) 10));
        CloudControlReceiver stopPlayCurrentCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult =mPlaylistController.stopPlayer();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Player-wide stop, byte 11.
        mICloudControlHandler.inject(stopPlayCurrentCloudReceiver, new RequestCommand(67829790, "", (byte) 11));
        CloudControlReceiver resumePlayCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                TransferInfo.PlaylistIdentifier playlistId = JsonUtil.fromJson(message, TransferInfo.PlaylistIdentifier.class);
                ResponseResult responseResult =mPlaylistController.resumePlay(playlistId);
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Per-playlist resume, byte 10.
        mICloudControlHandler.inject(resumePlayCloudReceiver, new RequestCommand(34209822, "", (byte) 10));
        CloudControlReceiver stopPlayCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                TransferInfo.PlaylistIdentifier playlistId = JsonUtil.fromJson(message, TransferInfo.PlaylistIdentifier.class);
                ResponseResult responseResult =mPlaylistController.stopPlay(playlistId);
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Per-playlist stop, byte 11.
        mICloudControlHandler.inject(stopPlayCloudReceiver, new RequestCommand(34275358, "", (byte) 11));
        CloudControlReceiver startTransferCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                TransferInfo.RequestTransferData planInfo = JsonUtil.fromJson(message, TransferInfo.RequestTransferData.class);
                ResponseResult responseResult =mPlaylistController.startTransfer(planInfo);
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Playlist transfer start, byte 9.
        mICloudControlHandler.inject(startTransferCloudReceiver, new RequestCommand(50921502, "", (byte) 9));
        CloudControlReceiver endTransferCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                TransferInfo.EndTransferData data = JsonUtil.fromJson(message, TransferInfo.EndTransferData.class);
                ResponseResult responseResult =mPlaylistController.endTransfer(data);
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Transfer end, byte 13.
        mICloudControlHandler.inject(endTransferCloudReceiver, new RequestCommand(51183646, "", (byte) 13));
        CloudControlReceiver errorTransferCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                ResponseResult responseResult =mPlaylistController.errorTransfer();
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Transfer error, byte 15.
        mICloudControlHandler.inject(errorTransferCloudReceiver, new RequestCommand(51314718, "", (byte) 15));
        CloudControlReceiver deletePlaylistCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(RequestContext c, String message) {
                TransferInfo.DeleteSolution info = JsonUtil.fromJson(message, TransferInfo.DeleteSolution.class);
                ResponseResult responseResult =mPlaylistController.deletePlaylist(info);
                if (responseResult != null) {
                    mICloudControlHandler.response(c, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Delete, byte 3. This is the last receiver registration in init.
        mICloudControlHandler.inject(deletePlaylistCloudReceiver, new RequestCommand(16973854, "", (byte) 3));
        // This is the only onCreate call in this class. It runs after every field is assigned and
        // every listener and receiver is registered.
        mModule.onCreate();
    }
    /**
     * Clears only mModule. Nothing registered in init is removed, so receivers that call
     * controllers still run after release. Only the four event listeners, which go through
     * mModule, stop forwarding.
     */
    @Override
    public void release() {
        mModule = null;
    }
    /**
     * The fixed name string, the same as the class name of mModule.
     */
    @Override
    public String getName() {
        return "PlaylistModule";
    }
    /**
     * The same constant is returned on every call; no code in this class reads it.
     */
    @Override
    public int getPriority(){
        return 3;
    }
    /**
     * A fixed value returned on every call, independent of any state set in init.
     */
    @Override
    public int initMode(){
        return 1;
    }
}
