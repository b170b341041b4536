/*
 * Connects the system-setting command channel to its controllers. init() builds one controller per
 * settings area, gets the ISysSettingHandler and TimeChangeApi from NRouter, and registers an
 * ISysSettingReceiver with the handler under a numeric command code for every command this class
 * supports. When a message arrives, its receiver reads the payload from the ProcessMessage, either
 * as one value through getData or as named fields through getExtraData. It then calls one
 * controller method and sends the ResponseResult's statusCode and result back through the handler
 * against that same message; a null result sends nothing. Synchronous commands reply as soon as
 * the controller returns, while asynchronous ones hand the controller a ResponseListener that
 * replies later. A time listener forwards long-term clock changes to the private SysSettingModule,
 * whose onCreate runs after all registrations, and release() detaches that module.
 */
package nova.priv.terminal.syssetting;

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
import nova.android.netmangerservice.external.bean.wifiap.ApAccountBean;
import nova.android.timeservice.external.api.TimeChangeApi;
import nova.android.timeservice.external.contract.OnTimeChangeListener;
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
import nova.system.sdk.inter.framework.external.bean.APNInfoBean;
import nova.system.sdk.inter.framework.external.bean.MobileNetworkBean;

/**
 * Module entry point that the NRouter module framework drives through IModuleSyringe: init() sets
 * up every command receiver, release() detaches the module, and getName, getPriority and initMode
 * report fixed values.
 */
public class NovaSysSettingModuleProxy implements IModuleSyringe {

    /**
     * The controller fields are public and assigned only in init(), so they are null until init()
     * runs. Receivers read these fields each time a message arrives, not when they are registered,
     * so reassigning a field later changes which controller handles later messages.
     */
    public SysSettingTimeController mSysSettingTimeController;
    /**
     * Router-supplied handler used in both directions: inject registers receivers with it, and
     * response sends each controller's result back to the requester. It must be resolved before
     * the first inject call in init().
     */
    public ISysSettingHandler mISysSettingHandler;
    public SysSettingSocketController mSysSettingSocketController;
    public SysSettingFileController mSysSettingFileController;
    public SysSettingSoftSpaceController mSysSettingSoftSpaceController;
    public SysSettingOTGController mSysSettingOTGController;
    public SysSettingScreenshotController mSysSettingScreenshotController;
    public SysSettingCloudController mSysSettingCloudController;
    public SysSettingFpgaController mSysSettingFpgaController;
    public SysSettingRotationController mSysSettingRotationController;
    public SysSettingGpsController mSysSettingGpsController;
    public SysSettingRebootController mSysSettingRebootController;
    public SysSettingUpgradeController mSysSettingUpgradeController;
    public SysSettingLedController mSysSettingLedController;
    public SysSettingSpecialBinderController mSysSettingSpecialBinderController;
    public SysSettingMobileController mSysSettingMobileController;
    public SysSettingAdvanceController mSysSettingAdvanceController;
    public SysSettingWifiApController mSysSettingWifiApController;
    public SysSettingVideoSourceController mSysSettingVideoSourceController;
    public SysSettingVpnController mSysSettingVpnController;
    public SysSettingEthernetController mSysSettingEthernetController;
    public SysSettingAppManageController mSysSettingAppManageController;

    /**
     * A second SysSettingModule instance, separate from mModule. The time listener and the
     * onCreate call in init() both use mModule, not this field.
     */
    public SysSettingModule mSysSettingModule;

    /**
     * The module instance that receives long-term time changes and gets onCreate at the end of
     * init(). release() sets it to null, and the time listener checks for that.
     */
    private SysSettingModule mModule;

    /**
     * Time service from the router. init() uses it only to register the time-change listener, so
     * it must resolve before that call.
     */
    public TimeChangeApi mTimeChangeApi;

    @Override
    public void init() {
        // Created first, before any receiver or listener exists, so that the time listener and the
        // final onCreate call find a live module.
        mModule = new SysSettingModule();
        mSysSettingTimeController = new SysSettingTimeController();
        // Every inject and response call below goes through this instance, so init() depends on
        // the router resolving ISysSettingHandler before the receivers are built.
        mISysSettingHandler = NRouter.getInstance().navigation(ISysSettingHandler.class);
        mSysSettingSocketController = new SysSettingSocketController();
        mSysSettingFileController = new SysSettingFileController();
        mSysSettingSoftSpaceController = new SysSettingSoftSpaceController();
        mSysSettingOTGController = new SysSettingOTGController();
        mSysSettingScreenshotController = new SysSettingScreenshotController();
        mSysSettingCloudController = new SysSettingCloudController();
        mSysSettingFpgaController = new SysSettingFpgaController();
        mSysSettingRotationController = new SysSettingRotationController();
        mSysSettingGpsController = new SysSettingGpsController();
        mSysSettingRebootController = new SysSettingRebootController();
        mSysSettingUpgradeController = new SysSettingUpgradeController();
        mSysSettingLedController = new SysSettingLedController();
        mSysSettingSpecialBinderController = new SysSettingSpecialBinderController();
        mSysSettingMobileController = new SysSettingMobileController();
        mSysSettingAdvanceController = new SysSettingAdvanceController();
        mSysSettingWifiApController = new SysSettingWifiApController();
        mSysSettingVideoSourceController = new SysSettingVideoSourceController();
        mSysSettingVpnController = new SysSettingVpnController();
        mSysSettingEthernetController = new SysSettingEthernetController();
        mSysSettingAppManageController = new SysSettingAppManageController();

        mSysSettingModule = new SysSettingModule();

        // Looked up after all controllers exist. It is used only near the end of init(), where the
        // time listener is attached.
        mTimeChangeApi = NRouter.getInstance().navigation(TimeChangeApi.class);

        // Each receiver is registered under the command code it handles.
        ISysSettingReceiver setTimeReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The whole payload is one Long, decoded with getData. The controller interprets
                // the value; this receiver does not check it.
                Long time = processMessage.getData(Long.class);

                ResponseResult result = mSysSettingTimeController.setTime(time);
                // A controller may return null. In that case no reply is sent for the message.
                // Every synchronous receiver below follows this same guard.
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        // The numeric code is the key the handler uses to deliver matching messages to this
        // receiver. The set and get pairs below use separate codes.
        mISysSettingHandler.inject(setTimeReceiver, 67371030);

        ISysSettingReceiver setTimeZoneReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The single String payload is passed to setTimeZone unchanged, even though the
                // local variable is named time.
                String time = processMessage.getData(String.class);

                ResponseResult result = mSysSettingTimeController.setTimeZone(time);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setTimeZoneReceiver, 84148246);

        ISysSettingReceiver closeSocketReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The payload is a client identifier string. The socket controller decides what to
                // close based on it.
                String clientId = processMessage.getData(String.class);

                ResponseResult result = mSysSettingSocketController.close(clientId);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(closeSocketReceiver, 738656278);

        ISysSettingReceiver readSystemFileReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The payload is a path string. The read result, or failure status, comes back in
                // the ResponseResult and is relayed as it is.
                String systemPath = processMessage.getData(String.class);

                ResponseResult result = mSysSettingFileController.readFromSystemFile(systemPath);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(readSystemFileReceiver, 471203862);

        ISysSettingReceiver writeSystemFileReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The payload is decoded straight into a FileBean, so the sender's JSON fields
                // must match that bean for writeToSystemFile to receive them.
                FileBean bean = processMessage.getData(FileBean.class);

                ResponseResult result = mSysSettingFileController.writeToSystemFile(bean);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(writeSystemFileReceiver, 471269398);

        ISysSettingReceiver isFileExistReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The payload is a single file-name string. The existence answer travels back in
                // the result's status and value.
                String fileName = processMessage.getData(String.class);

                ResponseResult result = mSysSettingFileController.isFileExist(fileName);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(isFileExistReceiver, 470810646);

        ISysSettingReceiver reloadSoftSpaceReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // This command takes no input. Any payload on the message is ignored.
                ResponseResult result = mSysSettingSoftSpaceController.reloadSoftSpace();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(reloadSoftSpaceReceiver, 755957782);

        ISysSettingReceiver setOtgModeReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The OTG mode arrives as a boxed Integer and goes to setOTGMode without a null
                // check here.
                Integer type = processMessage.getData(Integer.class);

                ResponseResult result = mSysSettingOTGController.setOTGMode(type);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setOtgModeReceiver, 302252054);

        ISysSettingReceiver getOtgModeReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // Read-only counterpart of the set command above. It is registered under its own
                // code and takes no payload.
                ResponseResult result = mSysSettingOTGController.getOTGMode();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getOtgModeReceiver, 302317590);

        ISysSettingReceiver screenshotReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // Screenshot parameters come as five named extras rather than one payload. The
                // extra key "pic_type" maps to the local variable type, so a sender must use these
                // exact key strings.
                Integer width = processMessage.getExtraData("width", Integer.class);
                Integer height = processMessage.getExtraData("height", Integer.class);
                Integer rotation = processMessage.getExtraData("rotation", Integer.class);
                String type = processMessage.getExtraData("pic_type", String.class);
                String fileName = processMessage.getExtraData("fileName", String.class);

                // Asynchronous: onReceived returns at once, and the reply is sent only when the
                // controller calls back the listener.
                mSysSettingScreenshotController.screenshot(width, height, rotation, type, fileName, new ResponseListener() {
                    // Holds the triggering message so the later callback answers the request that
                    // started it. The same pattern appears in each asynchronous receiver.
                    private ProcessMessage innerMessage = processMessage;

                    @Override
                    public void response(ResponseResult result) {
                        if(result != null) {
                            mISysSettingHandler.response(innerMessage, result.statusCode, result.result);
                        }
                    }
                });
            }
        };
        mISysSettingHandler.inject(screenshotReceiver, 33882134);

        ISysSettingReceiver startCloudEmergencyReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // Start and stop for the cloud emergency feature are separate commands with their
                // own codes. Neither reads a payload.
                ResponseResult result = mSysSettingCloudController.startCloudEmergency();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(startCloudEmergencyReceiver, 604569622);

        ISysSettingReceiver stopCloudEmergencyReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                ResponseResult result = mSysSettingCloudController.stopCloudEmergency();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(stopCloudEmergencyReceiver, 604700694);

        ISysSettingReceiver updateFpgaReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(final ProcessMessage processMessage) {
                // The firmware path is the single String payload. The update runs through the
                // controller and reports back through the listener, not through a return value.
                String path = processMessage.getData(String.class);
                mSysSettingFpgaController.updateFpga(path, new ResponseListener() {
                    private ProcessMessage innerMessage = processMessage;

                    @Override
                    public void response(ResponseResult result) {
                        if(result != null) {
                            mISysSettingHandler.response(innerMessage, result.statusCode, result.result);
                        }
                    }
                });
            }
        };
        mISysSettingHandler.inject(updateFpgaReceiver, 201654294);

        ISysSettingReceiver getFpgaReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(final ProcessMessage processMessage) {
                // Unlike updateFpga, this query is synchronous, so its reply is sent before
                // onReceived returns.
                ResponseResult result = mSysSettingFpgaController.getFpga();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getFpgaReceiver, 151322646);

        ISysSettingReceiver setRotationReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The orientation value is passed to the rotation controller's set method as a
                // boxed Integer.
                Integer orientation = processMessage.getData(Integer.class);

                ResponseResult result = mSysSettingRotationController.set(orientation);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setRotationReceiver, 688128022);

        ISysSettingReceiver setGpsEnableReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The Boolean payload goes straight to setGpsEnable, and the controller's result
                // is relayed.
                Boolean gpsEnable = processMessage.getData(Boolean.class);
                ResponseResult result = mSysSettingGpsController.setGpsEnable(gpsEnable);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setGpsEnableReceiver, 839122966);

        ISysSettingReceiver rebootReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(final ProcessMessage processMessage) {
                // The listener is the first argument and the reason string, read from the payload
                // inline, is the second. The reply depends on the controller calling the listener
                // before the device goes down.
                mSysSettingRebootController.reboot(new ResponseListener() {
                    private ProcessMessage innerMessage = processMessage;

                    @Override
                    public void response(ResponseResult result) {
                        if(result != null) {
                            mISysSettingHandler.response(innerMessage, result.statusCode, result.result);
                        }
                    }
                }, processMessage.getData(String.class));
            }
        };
        mISysSettingHandler.inject(rebootReceiver, 50593814);

        ISysSettingReceiver upgradeOsReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(final ProcessMessage processMessage) {
                // The OS upgrade request carries seven named extras: path, version, md5, source,
                // checkFeasibility, isUpgradeAppAfterOS and orderId. Each key string must match
                // the sender's, and each value is passed in this order to upgradeOs.
                String path = processMessage.getExtraData("path", String.class);
                String version = processMessage.getExtraData("version", String.class);
                String md5 = processMessage.getExtraData("md5", String.class);
                Source source = processMessage.getExtraData("source", Source.class);
                Boolean checkFeasibility = processMessage.getExtraData("checkFeasibility", Boolean.class);
                Boolean isUpgradeAppAfterOS = processMessage.getExtraData("isUpgradeAppAfterOS", Boolean.class);
                Long orderId = processMessage.getExtraData("orderId", Long.class);

                // Asynchronous like the other long-running operations. The upgrade outcome is
                // reported through the listener, and this method returns without replying.
                mSysSettingUpgradeController.upgradeOs(path, version, md5, source, checkFeasibility, isUpgradeAppAfterOS, orderId, new ResponseListener() {
                    private ProcessMessage innerMessage = processMessage;

                    @Override
                    public void response(ResponseResult result) {
                        if(result != null) {
                            mISysSettingHandler.response(innerMessage, result.statusCode, result.result);
                        }
                    }
                });
            }
        };
        mISysSettingHandler.inject(upgradeOsReceiver, 789053462);

        ISysSettingReceiver setLedStatusReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // Setting a LED needs two named extras, "type" and "status". The matching get
                // command below sends the LED type as its whole payload instead.
                Integer ledType = processMessage.getExtraData("type", Integer.class);
                Boolean status = processMessage.getExtraData("status", Boolean.class);

                ResponseResult result = mSysSettingLedController.setLedStatus(ledType, status);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setLedStatusReceiver, 805568534);

        ISysSettingReceiver getLedStatusReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The LED type is the entire payload here, unlike the set command, which reads it
                // from the "type" extra.
                Integer ledType = processMessage.getData(Integer.class);

                ResponseResult result = mSysSettingLedController.getLedStatus(ledType);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getLedStatusReceiver, 805634070);

        ISysSettingReceiver startTwinkleLedReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                Integer ledType = processMessage.getExtraData("type", Integer.class);
                // The extra named "period" is stored as onDelay and passed as the second argument
                // to startTwinkleLed, after the type and before "count".
                Long onDelay = processMessage.getExtraData("period", Long.class);
                Integer count = processMessage.getExtraData("count", Integer.class);

                ResponseResult result = mSysSettingLedController.startTwinkleLed(ledType, onDelay, count);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(startTwinkleLedReceiver, 805896214);

        ISysSettingReceiver stopTwinkleLedReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // Stopping only needs the LED type, which arrives as the single payload.
                Integer ledType = processMessage.getData(Integer.class);

                ResponseResult result = mSysSettingLedController.stopTwinkleLed(ledType);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(stopTwinkleLedReceiver, 806027286);

        ISysSettingReceiver applyLedReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                Integer businessType = processMessage.getData(Integer.class);

                // The Integer is unboxed with intValue, so the message must carry a value for the
                // apply call to be reached.
                ResponseResult result = mSysSettingLedController.apply(businessType.intValue());
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(applyLedReceiver, 822214678);

        ISysSettingReceiver applyLedPeriodReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                Integer businessType = processMessage.getExtraData("businessType", Integer.class);
                // Both extras are unboxed before the call, so "businessType" and "twinklePeriod"
                // must both be present. This overload of apply takes the extra period argument.
                Long twinklePeriod = processMessage.getExtraData("twinklePeriod", Long.class);

                ResponseResult result = mSysSettingLedController.apply(businessType.intValue(), twinklePeriod.longValue());
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(applyLedPeriodReceiver, 824246294);

        ISysSettingReceiver discardLedReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                Integer businessType = processMessage.getData(Integer.class);

                // Unlike apply, discard receives the boxed Integer without unboxing it here.
                ResponseResult result = mSysSettingLedController.discard(businessType);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(discardLedReceiver, 822280214);

        ISysSettingReceiver getLedBusinessTypeReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // Takes no input and reports the LED business type currently held by the
                // controller.
                ResponseResult result = mSysSettingLedController.getLedBusinessType();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getLedBusinessTypeReceiver, 822411286);

        ISysSettingReceiver getSpecialBinderReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // A query with no input. The controller's result is relayed as it is.
                ResponseResult result = mSysSettingSpecialBinderController.getSpecialBinder();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getSpecialBinderReceiver, 855965718);

        ISysSettingReceiver setAtCommandReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The AT command text and the mobile type come as named extras "at_command" and
                // "mobile_type" and are passed in that order.
                String atCommand = processMessage.getExtraData("at_command", String.class);
                Integer mobileType = processMessage.getExtraData("mobile_type", Integer.class);
                ResponseResult result = mSysSettingMobileController.setAtCommand(atCommand, mobileType);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setAtCommandReceiver, 654573590);

        ISysSettingReceiver getApnListReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // Returns the APN list from the mobile controller. No payload is read.
                ResponseResult result = mSysSettingMobileController.getAPNList();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getApnListReceiver, 587530262);

        ISysSettingReceiver setApnListReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // One APNInfoBean is decoded from the payload and handed to setAPNList, even
                // though the command's name refers to a list.
                APNInfoBean currentAPN = processMessage.getData(APNInfoBean.class);
                ResponseResult result = mSysSettingMobileController.setAPNList(currentAPN);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setApnListReceiver, 587464726);

        ISysSettingReceiver setAirplaneReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The Boolean payload sets airplane mode. The get command below reads it back
                // under a neighbouring code.
                Boolean airPlane = processMessage.getData(Boolean.class);
                ResponseResult result = mSysSettingMobileController.setAirplane(airPlane);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setAirplaneReceiver, 637796374);

        ISysSettingReceiver getAirplaneReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                ResponseResult result = mSysSettingMobileController.getAirplane();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getAirplaneReceiver, 637861910);

        ISysSettingReceiver setMobileInfoReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The payload is decoded into a MobileNetworkBean whose fields must match the
                // sender's JSON.
                MobileNetworkBean mobileNetworkBean = processMessage.getData(MobileNetworkBean.class);
                ResponseResult result = mSysSettingMobileController.setMobileInfo(mobileNetworkBean);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setMobileInfoReceiver, 419692566);

        ISysSettingReceiver getMobileInfoReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // Reading mobile info is asynchronous even though it takes no input, so the reply
                // comes only through the listener.
                mSysSettingMobileController.getMobileInfo(new ResponseListener() {
                    private ProcessMessage innerMessage = processMessage;

                    @Override
                    public void response(ResponseResult result) {
                        if(result != null) {
                            mISysSettingHandler.response(innerMessage, result.statusCode, result.result);
                        }
                    }
                });
            }
        };
        mISysSettingHandler.inject(getMobileInfoReceiver, 419758102);

        ISysSettingReceiver restoreFactorySettingsReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The Boolean payload is forwarded as the overwrite flag of
                // restoreFactorySettings.
                Boolean isOverwrite = processMessage.getData(Boolean.class);
                ResponseResult result = mSysSettingAdvanceController.restoreFactorySettings(isOverwrite);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(restoreFactorySettingsReceiver, 268697622);

        ISysSettingReceiver switchWifiApReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // switchWiFiAp and setWifiApEnable both take a Boolean but are registered under
                // different codes and call different controller methods.
                Boolean state = processMessage.getData(Boolean.class);
                ResponseResult result = mSysSettingWifiApController.switchWiFiAp(state);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(switchWifiApReceiver, 721682454);

        ISysSettingReceiver getWifiApEnableReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                ResponseResult result = mSysSettingWifiApController.getWifiApEnable();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getWifiApEnableReceiver, 117768214);

        ISysSettingReceiver setWifiApAccountReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The hotspot account is decoded into an ApAccountBean. The matching get command
                // returns it through the controller.
                ApAccountBean account = processMessage.getData(ApAccountBean.class);
                ResponseResult result = mSysSettingWifiApController.setWifiAPAccount(account);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setWifiApAccountReceiver, 134479894);

        ISysSettingReceiver getWifiApAccountReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                ResponseResult result = mSysSettingWifiApController.getWifiAPAccount();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getWifiApAccountReceiver, 134545430);

        ISysSettingReceiver setWifiApEnableReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // Separate from the switch command above. This path calls setWifiApEnable with the
                // same kind of Boolean payload.
                Boolean state = processMessage.getData(Boolean.class);
                ResponseResult result = mSysSettingWifiApController.setWifiApEnable(state);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setWifiApEnableReceiver, 100925462);

        ISysSettingReceiver supportResolutionListReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The Integer payload selects which source's supported resolutions to list.
                Integer type = processMessage.getData(Integer.class);
                ResponseResult result = mSysSettingVideoSourceController.supportResolutionList(type);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(supportResolutionListReceiver, 335872022);

        ISysSettingReceiver currentResolutionReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The same Integer selector as the list command, but it asks for the current
                // resolution.
                Integer type = processMessage.getData(Integer.class);
                ResponseResult result = mSysSettingVideoSourceController.currentResolution(type);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(currentResolutionReceiver, 319094806);

        ISysSettingReceiver setResolutionReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The value under the "resolution" key is stored as displayId, and the
                // "displayMode" extra becomes dmode. Both go to setResolution in that order.
                String displayId = processMessage.getExtraData("resolution", String.class);
                Integer dmode = processMessage.getExtraData("displayMode", Integer.class);
                ResponseResult result = mSysSettingVideoSourceController.setResolution(displayId, dmode);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setResolutionReceiver, 319029270);

        ISysSettingReceiver connectVpnReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The VPN connection takes seven named extras, passed in this exact order to
                // connectVpn, with the listener last. The result arrives asynchronously.
                String name = processMessage.getExtraData("name", String.class);
                Integer protocolType = processMessage.getExtraData("protocolType", Integer.class);
                String server = processMessage.getExtraData("server", String.class);
                String username = processMessage.getExtraData("username", String.class);
                String password = processMessage.getExtraData("password", String.class);
                String secretKey = processMessage.getExtraData("secretKey", String.class);
                Long timeOut = processMessage.getExtraData("timeOut", Long.class);

                mSysSettingVpnController.connectVpn(name, protocolType, server, username, password, secretKey, timeOut, new ResponseListener() {
                    private ProcessMessage innerMessage = processMessage;

                    @Override
                    public void response(ResponseResult result) {
                        if(result != null) {
                            mISysSettingHandler.response(innerMessage, result.statusCode, result.result);
                        }
                    }
                });
            }
        };
        mISysSettingHandler.inject(connectVpnReceiver, 570818582);

        ISysSettingReceiver disconnectVpnReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // Disconnect and query are synchronous and take no payload, unlike connect.
                ResponseResult result = mSysSettingVpnController.disconnectVpn();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(disconnectVpnReceiver, 570884118);

        ISysSettingReceiver getVpnReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                ResponseResult result = mSysSettingVpnController.getVpn();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getVpnReceiver, 570753046);

        ISysSettingReceiver setEthernetInfoReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // Gson's TypeToken keeps the List element type EthernetInfo despite erasure, so
                // the payload decodes into EthernetInfo objects rather than generic maps.
                List<EthernetInfo> infoList = processMessage.getData(new TypeToken<List<EthernetInfo>>(){}.getType());

                // Here the listener is the first argument and the decoded list the second. The
                // reply waits for the controller's callback.
                mSysSettingEthernetController.setEthernetInfo(new ResponseListener() {
                    private ProcessMessage innerMessage = processMessage;

                    @Override
                    public void response(ResponseResult result) {
                        if(result != null) {
                            mISysSettingHandler.response(innerMessage, result.statusCode, result.result);
                        }
                    }
                }, infoList);
            }
        };
        mISysSettingHandler.inject(setEthernetInfoReceiver, 402915350);

        ISysSettingReceiver getEthernetInfoReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // A synchronous read of the current Ethernet configuration, with no payload.
                ResponseResult result = mSysSettingEthernetController.getEthernetInfo();
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(getEthernetInfoReceiver, 369426454);

        ISysSettingReceiver setEthernetEnableReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The Boolean payload switches Ethernet through setEthernetEnable.
                Boolean enable = processMessage.getData(Boolean.class);

                ResponseResult result = mSysSettingEthernetController.setEthernetEnable(enable);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(setEthernetEnableReceiver, 386138134);

        ISysSettingReceiver installAppReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // Installing reads "path" plus two Boolean extras, "startUpAfterInstall" and
                // "startAfterBoot", and passes them in that order to installApp.
                String filePath = processMessage.getExtraData("path", String.class);
                Boolean startUpAfterInstall = processMessage.getExtraData("startUpAfterInstall", Boolean.class);
                Boolean startAfterBoot = processMessage.getExtraData("startAfterBoot", Boolean.class);

                ResponseResult result = mSysSettingAppManageController.installApp(filePath, startUpAfterInstall, startAfterBoot);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(installAppReceiver, 218365974);

        ISysSettingReceiver uninstallAppReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                // The package name is the single String payload. Uninstall, start and stop all use
                // this same shape.
                String packageName = processMessage.getData(String.class);

                ResponseResult result = mSysSettingAppManageController.uninstallApp(packageName);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(uninstallAppReceiver, 235143190);

        ISysSettingReceiver startAppReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                String packageName = processMessage.getData(String.class);

                ResponseResult result = mSysSettingAppManageController.startApp(packageName);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(startAppReceiver, 621019158);

        ISysSettingReceiver stopAppReceiver = new ISysSettingReceiver() {
            @Override
            public void onReceived(ProcessMessage processMessage) {
                String packageName = processMessage.getData(String.class);

                ResponseResult result = mSysSettingAppManageController.stopApp(packageName);
                if(result != null) {
                    mISysSettingHandler.response(processMessage, result.statusCode, result.result);
                }
            }
        };
        mISysSettingHandler.inject(stopAppReceiver, 285474838);

        // Connects the time service to the module. Only long-term changes are forwarded; the other
        // two callbacks have empty bodies.
        OnTimeChangeListener timeChangeListener = new OnTimeChangeListener() {
            @Override
            public void onTimeChangedInLongTerm(long oldTime) {
                // Reads the field once into a local so that the null check and the call use the
                // same reference. After release() clears mModule, nothing is forwarded.
                SysSettingModule module = mModule;
                if (module != null) {
                    module.onTimeChangedInLongTerm(oldTime);
                }
            }

            // Short-term time changes are ignored by this module.
            @Override
            public void onTimeChangedInShortTerm(long oldTime) {

            }

            // Time-zone changes are also ignored here, even though setTimeZone is handled as a
            // command above.
            @Override
            public void onTimeZoneChanged(String timeZoneID) {

            }
        };
        // Registered once per init() call. release() does not remove it, which is why the callback
        // checks mModule for null.
        mTimeChangeApi.addTimeChangedListener(timeChangeListener);

        // Runs last, so the module starts only after every receiver and the time listener are
        // registered.
        mModule.onCreate();


    }

    @Override
    public void release() {
        // Clears only mModule. The controllers, the receivers registered with the handler and the
        // time listener all remain in place.
        mModule = null;
    }

    @Override
    public String getName() {
        // Returns a fixed name string for the module framework.
        return "SysSettingModule";
    }

    @Override
    public int getPriority() {
        // Returns a constant priority, the same on every call.
        return 3;
    }

    @Override
    public int initMode() {
        // Returns a constant init mode, the same on every call.
        return 0;
    }
}
