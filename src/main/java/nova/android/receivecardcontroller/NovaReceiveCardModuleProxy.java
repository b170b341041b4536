/*
 * Starts the receive-card feature as a router module. init builds a ReceiveCardModule and a
 * ReceiveCardLoController, fetches the local and cloud control handlers from NRouter, and
 * registers eleven receivers on each handler. Each receiver turns the incoming JSON into the bean
 * one controller method takes, calls that method, and replies through its own handler only when
 * the method returns a non-null ResponseResult. The local and cloud receivers call the same eleven
 * controller methods, so both channels reach one shared controller instance. mModule.onCreate runs
 * only after all twenty-two registrations.
 */
package nova.android.receivecardcontroller;

import com.google.gson.reflect.TypeToken;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.commonlibrary.bean.ValueBean;
import nova.android.configscreenservice.external.bean.FileBoardBeanList;
import nova.android.configscreenservice.external.bean.ReceiveCardBackUpBean;
import nova.android.configscreenservice.external.bean.ReceiveCardBean;
import nova.android.configscreenservice.external.bean.ReceiveCardBeanAttribute;
import nova.android.configscreenservice.external.bean.UriBean;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;

/**
 * Every field starts null and is set in init, so none of the module's behaviour is reachable
 * before init has run.
 */
public class NovaReceiveCardModuleProxy implements IModuleSyringe {
    /**
     * Created in init and the only field that release clears; the handlers, configuration manager
     * and controller stay referenced after release.
     */
    private ReceiveCardModule mModule;

    /**
     * Set in init to the ConfigurationManager.INSTANCE singleton and used there only for the two
     * injectUnsupportedType calls.
     */
    public ConfigurationManager mConfigurationManager;
    /**
     * Each handler serves two roles: it takes the receiver registrations in init and sends every
     * reply for its channel.
     */
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;

    @Override
    public String getName() {
        // Same string as the simple name of ReceiveCardModule, the module class that init
        // instantiates.
        return "ReceiveCardModule";
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public void init() {
        mModule = new ReceiveCardModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        // A new controller is made on each init call. Every receiver below reaches it through this
        // field, which is read when a request arrives, not captured at registration.
        mReceiveCardLoController = new ReceiveCardLoController();
        // These lookups come before the inject calls that use them; a null lookup would make the
        // first inject call below throw NullPointerException.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        // Passes the backup-ex and update keys to injectUnsupportedType, each paired with
        // DeviceType.LCD.
        mConfigurationManager.injectUnsupportedType("ReceiveCard.BackupEx", DeviceType.LCD);
        mConfigurationManager.injectUnsupportedType("ReceiveCard.Update", DeviceType.LCD);

        // Pattern for every receiver below: deserialize the body to the bean the controller method
        // takes, call it, and forward statusCode and result. A null result means this receiver
        // sends no reply.
        LocalControlReceiver localControl_1 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String json) {
                // Nothing checks the parsed bean here; whatever JsonUtil.fromJson returns goes
                // straight to updateReceiverCard, and anything it throws propagates out of
                // onReceive.
                ResponseResult result = mReceiveCardLoController.updateReceiverCard(JsonUtil.fromJson(json, FileBoardBeanList.class));
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Local commands are keyed by two bytes, a short and an empty string. Across all eleven
        // registrations the short is 46 and the two leading bytes form a different pair each time,
        // here 1 and 8.
        mILocalControlHandler.inject(localControl_1, new RequestCommand((byte) 1, (byte) 8, (short) 46, ""));

        LocalControlReceiver localControl_2 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String json) {
                // Same flow as the first receiver, but the body is parsed as a UriBean for
                // updateReceiverCardFile.
                ResponseResult result = mReceiveCardLoController.updateReceiverCardFile(JsonUtil.fromJson(json, UriBean.class));
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Shares the second byte 8 with the first registration, so the leading byte, 1 versus 2,
        // is what separates the two update commands.
        mILocalControlHandler.inject(localControl_2, new RequestCommand((byte) 2, (byte) 8, (short) 46, ""));

        LocalControlReceiver localControl_3 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String json) {
                // getUpdateReceiverProcess takes no argument, so the request body is ignored.
                ResponseResult result = mReceiveCardLoController.getUpdateReceiverProcess();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Each receiver whose controller method name starts with get is registered with 5 as the
        // second byte; the others use 4 or 8.
        mILocalControlHandler.inject(localControl_3, new RequestCommand((byte) 3, (byte) 5, (short) 46, ""));

        LocalControlReceiver localControl_4 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String json) {
                // touchScreenRecovery and backupReceiverCard both take ReceiveCardBackUpBean, so
                // one JSON shape serves both, and only the first byte, 2 here versus 3 for the
                // backup, tells the two commands apart.
                ResponseResult result = mReceiveCardLoController.touchScreenRecovery(JsonUtil.fromJson(json, ReceiveCardBackUpBean.class));
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(localControl_4, new RequestCommand((byte) 2, (byte) 4, (short) 46, ""));

        LocalControlReceiver localControl_5 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String json) {
                // Argument-free, like the update-progress query, so the body is ignored.
                ResponseResult result = mReceiveCardLoController.getBackUpProgress();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(localControl_5, new RequestCommand((byte) 5, (byte) 5, (short) 46, ""));

        LocalControlReceiver localControl_6 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String json) {
                ResponseResult result = mReceiveCardLoController.getRecoverProgress();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(localControl_6, new RequestCommand((byte) 6, (byte) 5, (short) 46, ""));

        LocalControlReceiver localControl_7 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String json) {
                // The anonymous TypeToken subclass keeps the ValueBean<Integer> type argument at
                // run time, so JsonUtil receives the full parameterized type and not just the raw
                // ValueBean class.
                ResponseResult result = mReceiveCardLoController.getReceiveCardFilePath((ValueBean) JsonUtil.fromJson(json, new TypeToken<ValueBean<Integer>>() {
                }.getType()));
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // The pair 2 and 5 differs from updateReceiverCardFile's 2 and 8 and from
        // touchScreenRecovery's 2 and 4 only in the second byte.
        mILocalControlHandler.inject(localControl_7, new RequestCommand((byte) 2, (byte) 5, (short) 46, ""));

        LocalControlReceiver localControl_8 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String json) {
                // Same bean type as the recovery receiver; see the note on the pair of first bytes
                // there.
                ResponseResult result = mReceiveCardLoController.backupReceiverCard(JsonUtil.fromJson(json, ReceiveCardBackUpBean.class));
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(localControl_8, new RequestCommand((byte) 3, (byte) 4, (short) 46, ""));

        LocalControlReceiver localControl_9 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String json) {
                // updateSCRFile reads a ReceiveCardBean, while the version lookup registered with
                // 7 and 5 reads a ReceiveCardBeanAttribute, so the two bodies are not
                // interchangeable.
                ResponseResult result = mReceiveCardLoController.updateSCRFile(JsonUtil.fromJson(json, ReceiveCardBean.class));
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(localControl_9, new RequestCommand((byte) 4, (byte) 4, (short) 46, ""));

        LocalControlReceiver localControl_10 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String json) {
                // Argument-free, so any request body is ignored.
                ResponseResult result = mReceiveCardLoController.getReceiveConfigVersion();
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(localControl_10, new RequestCommand((byte) 4, (byte) 5, (short) 46, ""));

        LocalControlReceiver localControl_11 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String json) {
                // The attribute bean selects what the controller reports, unlike
                // getReceiveConfigVersion, which takes no input.
                ResponseResult result = mReceiveCardLoController.getReceiveCardVersionInfo(JsonUtil.fromJson(json, ReceiveCardBeanAttribute.class));
                if (result != null) {
                    mILocalControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(localControl_11, new RequestCommand((byte) 7, (byte) 5, (short) 46, ""));

        // The cloud receivers repeat the local ones one for one, in the same order and with the
        // same controller calls and null checks, but reply through mICloudControlHandler. The
        // cloud RequestContext shares its simple name with the imported local one, which is why it
        // is written fully qualified.
        CloudControlReceiver cloudControl_1 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String json) {
                // The local and cloud receivers are separate copies, so a change to how one
                // controller method's request is parsed or answered has to be made in both.
                ResponseResult result = mReceiveCardLoController.updateReceiverCard(JsonUtil.fromJson(json, FileBoardBeanList.class));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Cloud commands take an int, an empty string and a byte. The trailing byte equals the
        // second byte of the local registration that calls the same controller method, here 8.
        mICloudControlHandler.inject(cloudControl_1, new nova.android.cloudcomponent.external.contract.RequestCommand(17301550, "", (byte) 8));

        CloudControlReceiver cloudControl_2 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String json) {
                ResponseResult result = mReceiveCardLoController.updateReceiverCardFile(JsonUtil.fromJson(json, UriBean.class));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Trailing byte 8, matching updateReceiverCardFile's local registration.
        mICloudControlHandler.inject(cloudControl_2, new nova.android.cloudcomponent.external.contract.RequestCommand(34078766, "", (byte) 8));

        CloudControlReceiver cloudControl_3 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String json) {
                ResponseResult result = mReceiveCardLoController.getUpdateReceiverProcess();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudControl_3, new nova.android.cloudcomponent.external.contract.RequestCommand(50659374, "", (byte) 5));

        CloudControlReceiver cloudControl_4 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String json) {
                ResponseResult result = mReceiveCardLoController.touchScreenRecovery(JsonUtil.fromJson(json, ReceiveCardBackUpBean.class));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Trailing byte 4, matching touchScreenRecovery's local registration.
        mICloudControlHandler.inject(cloudControl_4, new nova.android.cloudcomponent.external.contract.RequestCommand(33816622, "", (byte) 4));

        CloudControlReceiver cloudControl_5 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String json) {
                ResponseResult result = mReceiveCardLoController.getBackUpProgress();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudControl_5, new nova.android.cloudcomponent.external.contract.RequestCommand(84213806, "", (byte) 5));

        CloudControlReceiver cloudControl_6 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String json) {
                ResponseResult result = mReceiveCardLoController.getRecoverProgress();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudControl_6, new nova.android.cloudcomponent.external.contract.RequestCommand(100991022, "", (byte) 5));

        CloudControlReceiver cloudControl_7 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String json) {
                // Uses the same TypeToken-based parsing as the local file-path receiver.
                ResponseResult result = mReceiveCardLoController.getReceiveCardFilePath((ValueBean) JsonUtil.fromJson(json, new TypeToken<ValueBean<Integer>>() {
                }.getType()));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudControl_7, new nova.android.cloudcomponent.external.contract.RequestCommand(33882158, "", (byte) 5));

        CloudControlReceiver cloudControl_8 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String json) {
                ResponseResult result = mReceiveCardLoController.backupReceiverCard(JsonUtil.fromJson(json, ReceiveCardBackUpBean.class));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // The backup registration also carries trailing byte 4, so only the int key separates it
        // from the recovery command on this channel.
        mICloudControlHandler.inject(cloudControl_8, new nova.android.cloudcomponent.external.contract.RequestCommand(50593838, "", (byte) 4));

        CloudControlReceiver cloudControl_9 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String json) {
                ResponseResult result = mReceiveCardLoController.updateSCRFile(JsonUtil.fromJson(json, ReceiveCardBean.class));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudControl_9, new nova.android.cloudcomponent.external.contract.RequestCommand(67371054, "", (byte) 4));

        CloudControlReceiver cloudControl_10 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String json) {
                ResponseResult result = mReceiveCardLoController.getReceiveConfigVersion();
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudControl_10, new nova.android.cloudcomponent.external.contract.RequestCommand(67436590, "", (byte) 5));

        CloudControlReceiver cloudControl_11 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String json) {
                ResponseResult result = mReceiveCardLoController.getReceiveCardVersionInfo(JsonUtil.fromJson(json, ReceiveCardBeanAttribute.class));
                if (result != null) {
                    mICloudControlHandler.response(requestContext, result.statusCode, result.result);
                }
            }
        };
        // Last of the twenty-two registrations; the int keys differ across all eleven cloud
        // registrations.
        mICloudControlHandler.inject(cloudControl_11, new nova.android.cloudcomponent.external.contract.RequestCommand(117768238, "", (byte) 5));

        // Runs after every receiver is registered, so the module starts with both command channels
        // already wired to the controller.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is dropped; the receivers stay registered with both handlers
        // and keep calling mReceiveCardLoController, which release leaves set.
        mModule = null;
    }

    @Override
    public int initMode() {
        return 1;
    }

    /**
     * Declared after the methods but assigned in init before any receiver is created; every
     * receiver reads it again on each request.
     */
    public ReceiveCardLoController mReceiveCardLoController;

}
