/*
 * Registers system-setting request handlers for one module and starts that module. init builds a
 * SysSettingModule, fetches a TimeChangeApi and an ISysSettingHandler through NRouter, and creates
 * one controller per settings area. It then injects anonymous ISysSettingReceiver objects into the
 * handler, each under its own numeric id. Each receiver unpacks its arguments from the incoming
 * ProcessMessage, calls one controller method, and sends the controller's ResponseResult back
 * through the handler for that same message, either at once from a return value or later through a
 * ResponseListener. init must run before any message arrives, and release only drops the module
 * reference.
 */
package nova.android.module.proxy;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import nova.android.commonlibrary.bean.FileBean;
import nova.android.commonlibrary.bean.Source;
import nova.android.messengerbusinesscomponent.external.api.ISysSettingHandler;
import nova.android.messengerbusinesscomponent.external.contract.ISysSettingReceiver;
import nova.android.messengercomponent.ProcessMessage;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.netmangerservice.external.bean.ethernet.EthernetInfo;
import nova.android.netmangerservice.external.bean.mobile.APNInfoBean;
import nova.android.netmangerservice.external.bean.mobile.MobileData;
import nova.android.netmangerservice.external.bean.wifiap.ApAccountBean;
import nova.android.timeservice.external.api.TimeChangeApi;
import nova.android.timeservice.external.contract.OnTimeChangeListener;
import nova.priv.terminal.syssetting.SysSettingModule;
import nova.priv.terminal.syssetting.controllers.SysSettingAdvanceController;
import nova.priv.terminal.syssetting.controllers.SysSettingAppManageController;
import nova.priv.terminal.syssetting.controllers.SysSettingCloudController;
import nova.priv.terminal.syssetting.controllers.SysSettingEthernetController;
import nova.priv.terminal.syssetting.controllers.SysSettingFileController;
import nova.priv.terminal.syssetting.controllers.SysSettingFpgaController;
import nova.priv.terminal.syssetting.controllers.SysSettingGpsController;
import nova.priv.terminal.syssetting.controllers.SysSettingLedController;
import nova.priv.terminal.syssetting.controllers.SysSettingMobileController;
import nova.priv.terminal.syssetting.controllers.SysSettingOTGController;
import nova.priv.terminal.syssetting.controllers.SysSettingRebootController;
import nova.priv.terminal.syssetting.controllers.SysSettingRotationController;
import nova.priv.terminal.syssetting.controllers.SysSettingScreenshotController;
import nova.priv.terminal.syssetting.controllers.SysSettingSocketController;
import nova.priv.terminal.syssetting.controllers.SysSettingSoftSpaceController;
import nova.priv.terminal.syssetting.controllers.SysSettingSpecialBinderController;
import nova.priv.terminal.syssetting.controllers.SysSettingTimeController;
import nova.priv.terminal.syssetting.controllers.SysSettingUpgradeController;
import nova.priv.terminal.syssetting.controllers.SysSettingVideoSourceController;
import nova.priv.terminal.syssetting.controllers.SysSettingVpnController;
import nova.priv.terminal.syssetting.controllers.SysSettingWifiApController;

/**
 * Implements IModuleSyringe, so a module framework drives it through init, release, getName,
 * getPriority and initMode. All wiring happens in init, and the public controller fields stay null
 * until it runs. The receivers read these fields from this instance each time a message arrives
 * rather than capturing them, so a field reassigned later is picked up by the next call.
 */
public class NovaSysSettingModuleProxy implements IModuleSyringe {

    /**
     * The module whose lifecycle this proxy drives. It is private and is the only field release
     * clears, which is why the time listener checks it for null before using it.
     */
    private SysSettingModule mModule;
    /**
     * Time-change service looked up by interface type. init adds a listener to it straight away,
     * so init expects the router to return an instance here.
     */
    public TimeChangeApi mTimeChangeApi;
    /**
     * LED controller shared by eight receivers: set and get status, start and stop twinkling, both
     * apply overloads, discard, and the business-type query.
     */
    public SysSettingLedController mSysSettingLedController;
    /**
     * Handler used in two roles. inject registers each receiver under an id, and response sends a
     * status code and result payload back for a given ProcessMessage.
     */
    public ISysSettingHandler mISysSettingHandler;
    /**
     * Each controller below is created by init with no arguments, and in this class it is called
     * only from the receivers registered for its area.
     */
    public SysSettingScreenshotController mSysSettingScreenshotController;
    public SysSettingCloudController mSysSettingCloudController;
    public SysSettingOTGController mSysSettingOTGController;
    public SysSettingRebootController mSysSettingRebootController;
    public SysSettingFpgaController mSysSettingFpgaController;
    public SysSettingSocketController mSysSettingSocketController;
    public SysSettingRotationController mSysSettingRotationController;
    /**
     * Backs three receivers: read a system file, write one, and check whether a path exists.
     */
    public SysSettingFileController mSysSettingFileController;
    public SysSettingGpsController mSysSettingGpsController;
    public SysSettingUpgradeController mSysSettingUpgradeController;
    /**
     * Backs two receivers, one setting the time from a Long and one setting the time zone from a
     * String.
     */
    public SysSettingTimeController mSysSettingTimeController;
    public SysSettingSpecialBinderController mSysSettingSpecialBinderController;
    public SysSettingSoftSpaceController mSysSettingSoftSpaceController;
    public SysSettingAdvanceController mSysSettingAdvanceController;
    /**
     * Backs three receivers; setEthernetInfo answers through a listener, while the getter and the
     * enable switch return directly.
     */
    public SysSettingEthernetController mSysSettingEthernetController;
    /**
     * Backs seven receivers covering AT commands, the APN list, airplane mode and mobile info.
     */
    public SysSettingMobileController mSysSettingMobileController;
    /**
     * Backs connect, disconnect and query; only connect answers through a listener.
     */
    public SysSettingVpnController mSysSettingVpnController;
    /**
     * Backs install, uninstall, start and stop requests.
     */
    public SysSettingAppManageController mSysSettingAppManageController;
    /**
     * Backs five hotspot receivers: switch, enable, enable query, account set and account query.
     */
    public SysSettingWifiApController mSysSettingWifiApController;
    /**
     * Backs three resolution receivers, all keyed by an Integer or by named extras.
     */
    public SysSettingVideoSourceController mSysSettingVideoSourceController;

    @Override
    public void init() {
        // Assigned before the listener is registered. As a result, a long-term time change
        // delivered during init already reaches the module, possibly before onCreate at the end of
        // init has run.
        mModule = new SysSettingModule();
        mTimeChangeApi = NRouter.getInstance().navigation(TimeChangeApi.class);
        // Plain no-argument instances, one per settings area, assigned together in one block ahead
        // of every inject call.
        mSysSettingLedController = new SysSettingLedController();
        // Looked up by interface type like the time service. It is dereferenced by every inject
        // call below, so init needs a non-null instance.
        mISysSettingHandler = NRouter.getInstance().navigation(ISysSettingHandler.class);
        mSysSettingScreenshotController = new SysSettingScreenshotController();
        mSysSettingCloudController = new SysSettingCloudController();
        mSysSettingOTGController = new SysSettingOTGController();
        mSysSettingRebootController = new SysSettingRebootController();
        mSysSettingFpgaController = new SysSettingFpgaController();
        mSysSettingSocketController = new SysSettingSocketController();
        mSysSettingRotationController = new SysSettingRotationController();
        mSysSettingFileController = new SysSettingFileController();
        mSysSettingGpsController = new SysSettingGpsController();
        mSysSettingUpgradeController = new SysSettingUpgradeController();
        mSysSettingTimeController = new SysSettingTimeController();
        mSysSettingSpecialBinderController = new SysSettingSpecialBinderController();
        mSysSettingSoftSpaceController = new SysSettingSoftSpaceController();
        mSysSettingAdvanceController = new SysSettingAdvanceController();
        mSysSettingEthernetController = new SysSettingEthernetController();
        mSysSettingMobileController = new SysSettingMobileController();
        mSysSettingVpnController = new SysSettingVpnController();
        mSysSettingAppManageController = new SysSettingAppManageController();
        mSysSettingWifiApController = new SysSettingWifiApController();
        mSysSettingVideoSourceController = new SysSettingVideoSourceController();

        // Only the long-term callback does any work. Short-term time changes and time-zone changes
        // are delivered but ignored here.
        OnTimeChangeListener timeChangeListener = new OnTimeChangeListener() {
            @Override
            public void onTimeChangedInShortTerm(long l) {

            }

            @Override
            public void onTimeChangedInLongTerm(long l) {
                // Reads the field once into a local, so the null test and the call use the same
                // reference even if release sets mModule to null on another thread between them.
                SysSettingModule module = mModule;
                if (module != null) {
                    module.onTimeChangedInLongTerm();
                }
            }

            @Override
            public void onTimeZoneChanged(String s) {

            }
        };
        // Registered once per init. The listener reaches the module through this proxy at callback
        // time, so it follows later changes to mModule, including the null set by release.
        mTimeChangeApi.addTimeChangedListener(timeChangeListener);

        // Template for the synchronous receivers: read the arguments from the message, call one
        // controller method on whatever thread delivers the message, and reply only when the
        // result is non-null. Named values come from getExtraData(key, type), and a single payload
        // comes from getData(type).
        ISysSettingReceiver setLedStatusReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Reads two named extras, "path" as String and "status" as Boolean. The key
                // strings must match the sender's keys exactly, and the Class argument fixes the
                // type each value is read as.
                ResponseResult result = mSysSettingLedController.setLedStatus(message.getExtraData("path", String.class), message.getExtraData("status", Boolean.class));
                // A null ResponseResult means no reply is sent for this message, so the sender
                // gets neither a status code nor a payload from this receiver.
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        // The literal id is the key under which the handler dispatches this request to this
        // receiver. Every inject call in init uses a different literal, so changing one changes
        // which incoming requests reach that receiver.
        mISysSettingHandler.inject(setLedStatusReceiver, 805568534);

        ISysSettingReceiver getLedStatusReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Unlike setLedStatus, which reads a named "path" extra, this takes the whole
                // payload as one String.
                ResponseResult result = mSysSettingLedController.getLedStatus(message.getData(String.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getLedStatusReceiver, 805634070);

        ISysSettingReceiver startTwinkleLedReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Reads three extras: "path" as String, "period" as Long and "count" as Integer,
                // passed in that order.
                ResponseResult result = mSysSettingLedController.startTwinkleLed(message.getExtraData("path", String.class), message.getExtraData("period", Long.class),message.getExtraData("count", Integer.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(startTwinkleLedReceiver, 805896214);

        ISysSettingReceiver stopTwinkleLedReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Stopping takes the whole payload as a single String, not the named extras used
                // to start.
                ResponseResult result = mSysSettingLedController.stopTwinkleLed(message.getData(String.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(stopTwinkleLedReceiver, 806027286);

        ISysSettingReceiver applyLedReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // apply is overloaded. This call passes one Integer payload, while the next
                // receiver passes businessType and twinklePeriod, so Java picks the overload from
                // the argument count and types at compile time.
                ResponseResult result = mSysSettingLedController.apply(message.getData(Integer.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(applyLedReceiver, 822214678);

        ISysSettingReceiver applyTwinkleReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Uses the two-argument apply overload, with "businessType" read as Integer and
                // "twinklePeriod" as Long.
                ResponseResult result = mSysSettingLedController.apply(message.getExtraData("businessType", Integer.class), message.getExtraData("twinklePeriod", Long.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(applyTwinkleReceiver, 824246294);

        ISysSettingReceiver discardLedReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // discard takes a single Integer payload, matching the one-argument apply.
                ResponseResult result = mSysSettingLedController.discard(message.getData(Integer.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(discardLedReceiver, 822280214);

        ISysSettingReceiver getLedBusinessTypeReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Takes no input from the message; the message is used only to address the reply.
                ResponseResult result = mSysSettingLedController.getLedBusinessType();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getLedBusinessTypeReceiver, 822411286);

        ISysSettingReceiver screenshotReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Asynchronous: screenshot returns nothing to this receiver, and the reply goes
                // out when the controller calls response on the listener. Five extras are passed
                // in order: width, height and rotation as Integer, then pic_type and fileName as
                // String.
                mSysSettingScreenshotController.screenshot(message.getExtraData("width", Integer.class), message.getExtraData("height", Integer.class),message.getExtraData("rotation", Integer.class), message.getExtraData("pic_type", String.class),message.getExtraData("fileName", String.class), new ResponseListener() {
                    // Keeps the request reference in the listener so that the later callback
                    // replies to the message that started it.
                    private ProcessMessage savedMessage = message;

                    @Override
                    public void response(ResponseResult result) {
                        // Applies the same null rule as the synchronous path: a null result
                        // delivered to the callback sends nothing back.
                        if (result != null){
                            mISysSettingHandler.response(savedMessage, result.statusCode, result.result);
                        }
                    }
                });
            }
        };
        mISysSettingHandler.inject(screenshotReceiver, 33882134);

        ISysSettingReceiver startCloudEmergencyReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Takes no input. Start and stop use the same cloud controller but are registered
                // under two separate ids.
                ResponseResult result = mSysSettingCloudController.startCloudEmergency();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(startCloudEmergencyReceiver, 604569622);

        ISysSettingReceiver stopCloudEmergencyReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult result = mSysSettingCloudController.stopCloudEmergency();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(stopCloudEmergencyReceiver, 604700694);

        ISysSettingReceiver setOtgModeReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Sets the OTG mode from an Integer payload; the receiver below reads it back with
                // no input.
                ResponseResult result = mSysSettingOTGController.setOTGMode(message.getData(Integer.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setOtgModeReceiver, 302252054);

        ISysSettingReceiver getOtgModeReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult result = mSysSettingOTGController.getOTGMode();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getOtgModeReceiver, 302317590);

        ISysSettingReceiver rebootReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // reboot takes the listener first and the String payload second, the reverse of
                // screenshot, upgradeOs and connectVpn, which take the listener last.
                mSysSettingRebootController.reboot(new ResponseListener() {
                    private ProcessMessage savedMessage = message;

                    @Override
                    public void response(ResponseResult result) {
                        if (result != null){
                            mISysSettingHandler.response(savedMessage, result.statusCode, result.result);
                        }
                    }
                }, message.getData(String.class));
            }
        };
        mISysSettingHandler.inject(rebootReceiver, 50593814);

        ISysSettingReceiver updateFpgaReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // The String payload goes straight to updateFpga; getFpga below takes no input.
                ResponseResult result = mSysSettingFpgaController.updateFpga(message.getData(String.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(updateFpgaReceiver, 201654294);

        ISysSettingReceiver getFpgaReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult result = mSysSettingFpgaController.getFpga();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getFpgaReceiver, 151322646);

        ISysSettingReceiver closeSocketReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // close takes one String payload from the message.
                ResponseResult result = mSysSettingSocketController.close(message.getData(String.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(closeSocketReceiver, 738656278);

        ISysSettingReceiver setRotationReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Sets the rotation from an Integer payload, the only rotation request registered
                // here.
                ResponseResult result = mSysSettingRotationController.set(message.getData(Integer.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setRotationReceiver, 688128022);

        ISysSettingReceiver readFromSystemFileReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Reading and the existence check both take the path as a String payload.
                ResponseResult result = mSysSettingFileController.readFromSystemFile(message.getData(String.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(readFromSystemFileReceiver, 471203862);

        ISysSettingReceiver writeToSystemFileReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // The write request's payload is read as a FileBean object rather than a plain
                // String.
                ResponseResult result = mSysSettingFileController.writeToSystemFile(message.getData(FileBean.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(writeToSystemFileReceiver, 471269398);

        ISysSettingReceiver isFileExistReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult result = mSysSettingFileController.isFileExist(message.getData(String.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(isFileExistReceiver, 470810646);

        ISysSettingReceiver setGpsEnableReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Takes a Boolean payload.
                ResponseResult result = mSysSettingGpsController.setGpsEnable(message.getData(Boolean.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setGpsEnableReceiver, 839122966);

        ISysSettingReceiver upgradeOsReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Passes seven extras and then the listener: path, version and md5 as String,
                // source as Source, checkFeasibility and isUpgradeAppAfterOS as Boolean, and
                // orderId as Long. The reply is sent whenever the controller calls back, not when
                // this method returns.
                mSysSettingUpgradeController.upgradeOs(message.getExtraData("path", String.class), message.getExtraData("version", String.class), message.getExtraData("md5", String.class), message.getExtraData("source", Source.class), message.getExtraData("checkFeasibility", Boolean.class), message.getExtraData("isUpgradeAppAfterOS", Boolean.class), message.getExtraData("orderId", Long.class), new ResponseListener() {
                    private ProcessMessage savedMessage = message;

                    @Override
                    public void response(ResponseResult result) {
                        if (result != null){
                            mISysSettingHandler.response(savedMessage, result.statusCode, result.result);
                        }
                    }
                });
            }
        };
        mISysSettingHandler.inject(upgradeOsReceiver, 789053462);

        ISysSettingReceiver setTimeReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Sets the time from a Long payload; the time-zone receiver below takes a String
                // instead.
                ResponseResult result = mSysSettingTimeController.setTime(message.getData(Long.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setTimeReceiver, 67371030);

        ISysSettingReceiver setTimeZoneReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult result = mSysSettingTimeController.setTimeZone(message.getData(String.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setTimeZoneReceiver, 84148246);

        ISysSettingReceiver getSpecialBinderReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Takes no input; the controller's result is relayed as is.
                ResponseResult result = mSysSettingSpecialBinderController.getSpecialBinder();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getSpecialBinderReceiver, 855965718);

        ISysSettingReceiver reloadSoftSpaceReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Takes no input; only the controller's result goes back to the sender.
                ResponseResult result = mSysSettingSoftSpaceController.reloadSoftSpace();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(reloadSoftSpaceReceiver, 755957782);

        ISysSettingReceiver restoreFactorySettingsReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Takes a Boolean payload, passed unchanged to restoreFactorySettings.
                ResponseResult result = mSysSettingAdvanceController.restoreFactorySettings(message.getData(Boolean.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(restoreFactorySettingsReceiver, 268697622);

        ISysSettingReceiver setEthernetInfoReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Like reboot, this takes the listener first and the data second.
                mSysSettingEthernetController.setEthernetInfo(new ResponseListener() {
                    private ProcessMessage savedMessage = message;

                    @Override
                    public void response(ResponseResult result) {
                        if (result != null){
                            mISysSettingHandler.response(savedMessage, result.statusCode, result.result);
                        }
                    }
                }, message.getData(new TypeToken<List<EthernetInfo>>(){}.getType()));
            }
        };
        mISysSettingHandler.inject(setEthernetInfoReceiver, 402915350);

        ISysSettingReceiver getEthernetInfoReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Takes no input; only setEthernetInfo in this area answers asynchronously.
                ResponseResult result = mSysSettingEthernetController.getEthernetInfo();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getEthernetInfoReceiver, 369426454);

        ISysSettingReceiver setEthernetEnableReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Takes a Boolean payload.
                ResponseResult result = mSysSettingEthernetController.setEthernetEnable(message.getData(Boolean.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setEthernetEnableReceiver, 386138134);

        ISysSettingReceiver setAtCommandReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Reads two extras, "at_command" as String and "mobile_type" as Integer.
                ResponseResult result = mSysSettingMobileController.setAtCommand(message.getExtraData("at_command", String.class), message.getExtraData("mobile_type", Integer.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setAtCommandReceiver, 654573590);

        ISysSettingReceiver getApnListReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // getAPNList takes no input, while setAPNList below takes one APNInfoBean payload
                // rather than a list.
                ResponseResult result = mSysSettingMobileController.getAPNList();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getApnListReceiver, 587530262);

        ISysSettingReceiver setApnListReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult result = mSysSettingMobileController.setAPNList(message.getData(APNInfoBean.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setApnListReceiver, 587464726);

        ISysSettingReceiver setAirplaneReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Takes a Boolean payload; getAirplane below reads the state back with no input.
                ResponseResult result = mSysSettingMobileController.setAirplane(message.getData(Boolean.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setAirplaneReceiver, 637796374);

        ISysSettingReceiver getAirplaneReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult result = mSysSettingMobileController.getAirplane();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getAirplaneReceiver, 637861910);

        ISysSettingReceiver setMobileInfoReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // The payload is read as a MobileData object.
                ResponseResult result = mSysSettingMobileController.setMobileInfo(message.getData(MobileData.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setMobileInfoReceiver, 419692566);

        ISysSettingReceiver getMobileInfoReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // The only getter here that answers through a listener instead of a return value,
                // and it takes nothing from the message.
                mSysSettingMobileController.getMobileInfo(new ResponseListener() {
                    private ProcessMessage savedMessage = message;

                    @Override
                    public void response(ResponseResult result) {
                        if (result != null){
                            mISysSettingHandler.response(savedMessage, result.statusCode, result.result);
                        }
                    }
                });
            }
        };
        mISysSettingHandler.inject(getMobileInfoReceiver, 419758102);

        ISysSettingReceiver connectVpnReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Passes extras in the order name, protocolType, server, username, password,
                // secretKey and timeOut, then the listener. protocolType is read as Integer,
                // timeOut as Long, and the rest as String.
                mSysSettingVpnController.connectVpn(message.getExtraData("name", String.class), message.getExtraData("protocolType", Integer.class), message.getExtraData("server", String.class), message.getExtraData("username", String.class), message.getExtraData("password", String.class), message.getExtraData("secretKey", String.class), message.getExtraData("timeOut", Long.class), new ResponseListener() {
                    private ProcessMessage savedMessage = message;

                    @Override
                    public void response(ResponseResult result) {
                        if (result != null){
                            mISysSettingHandler.response(savedMessage, result.statusCode, result.result);
                        }
                    }
                });
            }
        };
        mISysSettingHandler.inject(connectVpnReceiver, 570818582);

        ISysSettingReceiver disconnectVpnReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Disconnect and the query below return their result directly, unlike connectVpn.
                ResponseResult result = mSysSettingVpnController.disconnectVpn();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(disconnectVpnReceiver, 570884118);

        ISysSettingReceiver getVpnReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult result = mSysSettingVpnController.getVpn();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getVpnReceiver, 570753046);

        ISysSettingReceiver installAppReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Reads three extras: "path" as String, and "startUpAfterInstall" and
                // "startAfterBoot" as Boolean.
                ResponseResult result = mSysSettingAppManageController.installApp(message.getExtraData("path", String.class), message.getExtraData("startUpAfterInstall", Boolean.class), message.getExtraData("startAfterBoot", Boolean.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(installAppReceiver, 218365974);

        ISysSettingReceiver uninstallAppReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Uninstall, start and stop each take a single String payload.
                ResponseResult result = mSysSettingAppManageController.uninstallApp(message.getData(String.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(uninstallAppReceiver, 235143190);

        ISysSettingReceiver startAppReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult result = mSysSettingAppManageController.startApp(message.getData(String.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(startAppReceiver, 621019158);

        ISysSettingReceiver stopAppReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult result = mSysSettingAppManageController.stopApp(message.getData(String.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(stopAppReceiver, 285474838);

        ISysSettingReceiver switchWiFiApReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // switchWiFiAp and setWifiApEnable both take a Boolean payload on the same
                // controller, but they are registered under separate ids and call different
                // methods.
                ResponseResult result = mSysSettingWifiApController.switchWiFiAp(message.getData(Boolean.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(switchWiFiApReceiver, 721682454);

        ISysSettingReceiver getWifiApEnableReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Takes no input.
                ResponseResult result = mSysSettingWifiApController.getWifiApEnable();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getWifiApEnableReceiver, 117768214);

        ISysSettingReceiver setWifiApAccountReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // The payload is read as an ApAccountBean; getWifiAPAccount below takes no input.
                ResponseResult result = mSysSettingWifiApController.setWifiAPAccount(message.getData(ApAccountBean.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setWifiApAccountReceiver, 134479894);

        ISysSettingReceiver getWifiApAccountReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult result = mSysSettingWifiApController.getWifiAPAccount();
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getWifiApAccountReceiver, 134545430);

        ISysSettingReceiver setWifiApEnableReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult result = mSysSettingWifiApController.setWifiApEnable(message.getData(Boolean.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setWifiApEnableReceiver, 100925462);

        ISysSettingReceiver supportResolutionListReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Takes an Integer payload, as currentResolution below also does.
                ResponseResult result = mSysSettingVideoSourceController.supportResolutionList(message.getData(Integer.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(supportResolutionListReceiver, 335872022);

        ISysSettingReceiver currentResolutionReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                ResponseResult result = mSysSettingVideoSourceController.currentResolution(message.getData(Integer.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(currentResolutionReceiver, 319094806);

        ISysSettingReceiver setResolutionReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage message) {
                // Reads two extras, "resolution" as String and "displayMode" as Integer.
                ResponseResult result = mSysSettingVideoSourceController.setResolution(message.getExtraData("resolution", String.class), message.getExtraData("displayMode", Integer.class));
                if (result != null){
                    mISysSettingHandler.response(message, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setResolutionReceiver, 319029270);

        // Called last, so the module starts with the time listener and every receiver already
        // registered.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Clears only the module reference; the controllers, services and injected receivers stay
        // in place. After this, the long-term time callback sees null and does nothing.
        mModule = null;

    }

    @Override
    public String getName() {
        // Fixed name string reported to the module framework.
        return "SysSettingModule";
    }

    @Override
    public int getPriority() {
        // Constant priority value; how it is ranked is decided by the caller of IModuleSyringe.
        return 3;
    }

    @Override
    public int initMode() {
        // Constant 0; its meaning is defined by the module framework that reads it.
        return 0;
    }
}
