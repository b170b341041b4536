/*
 * Sets up the VNNOX module when the module framework calls init. It builds the controllers, looks
 * up the VNNOX service and the local and cloud control handlers through NRouter, registers the
 * VNNOX configuration type for all device types, and maps VNNOX status events onto a VnnoxModule.
 * It then registers five request handlers on each channel, local and cloud, for ability
 * configuration, binding, bind-status query, unbinding and heartbeat. Each handler sends a
 * non-null ResponseResult back through the channel it came from. Init ends by calling the module's
 * onCreate.
 */
package nova.android.vnnoxcontroller;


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
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;
import nova.android.vnnoxservice.external.bean.BindConfig;
import nova.android.vnnoxservice.external.bean.HeartbeatRefresh;
import nova.android.vnnoxservice.external.contract.VnnoxStatusListener;

public class NovaVnnoxModuleProxy implements IModuleSyringe {
    /**
     * The module that status events and the final onCreate reach; release sets it to null, after
     * which every status callback does nothing.
     */
    private VnnoxModule mModule;
    public BindVnnoxController mBindVnnoxController;
    public VnnoxHeartBeatController mVnnoxHeartBeatController;
    public VnnoxModule mVnnoxModule;
    public VnnoxServiceApi mVnnoxServiceApi;
    public AbilityController mAbilityController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    public ConfigurationManager mConfigurationManager;

    @Override
    public void init() {
        // Assigned before the status listener is registered, so a callback arriving from then on
        // finds a module instead of null.
        this.mModule = new VnnoxModule();

        this.mConfigurationManager = ConfigurationManager.INSTANCE;
        this.mVnnoxModule = new VnnoxModule();
        // The service and both control handlers are used right below to register the listener and
        // handlers, so a null lookup result here makes init fail with NullPointerException.
        this.mVnnoxServiceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
        // Controllers are built with new here; their own service fields are the ones the matching
        // Autowired proxies assign when injection runs on them.
        this.mAbilityController = new AbilityController();
        this.mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        this.mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        this.mBindVnnoxController = new BindVnnoxController();
        this.mVnnoxHeartBeatController = new VnnoxHeartBeatController();

        this.mConfigurationManager.injectSupportedType("VNNOX", DeviceType.ALL);

        // Status mapping: onResume, onBound and onCreate start the module through onVnnoxCreate,
        // while onUnBind and onStop stop it through onVnnoxStop. Only onCreate also reports the
        // version to VNNOX.
        this.mVnnoxServiceApi.injectVnnoxChangeListener(new VnnoxStatusListener() {
            @Override
            public void onResume() {
                // Reading the field once into a local means a concurrent release cannot null it
                // between the check and the call.
                VnnoxModule module = mModule;
                if (module != null) {
                    module.onVnnoxCreate();
                }
            }

            @Override
            public void onBound() {
                VnnoxModule module = mModule;
                if (module != null) {
                    module.onVnnoxCreate();
                }
            }

            @Override
            public void onUnBind() {
                VnnoxModule module = mModule;
                if (module != null) {
                    module.onVnnoxStop();
                }
            }

            @Override
            public void onCreate() {
                VnnoxModule module = mModule;
                if (module != null) {
                    module.onVnnoxCreate();
                    // The version report is sent only after onVnnoxCreate has returned.
                    module.reportVersionToVnnox();
                }
            }

            @Override
            public void onStop() {
                VnnoxModule module = mModule;
                if (module != null) {
                    module.onVnnoxStop();
                }
            }
        });
        // Local ability request: the raw payload string goes to setAbility, and a reply is sent
        // only when the controller invokes the listener with a non-null result. A null result
        // leaves the requester without a reply from this handler.
        mILocalControlHandler.inject(new LocalControlReceiver() {
            @Override
            public void onReceive(final RequestContext requestContext, final String payload) {
                mAbilityController.setAbility(payload, new ResponseListener() {
                    // Holds the context that the eventual reply must be addressed to.
                    private RequestContext innerRequestContext = requestContext;
                    private String innerPayload = payload;

                    @Override
                    public void response(ResponseResult response) {
                        if (response != null) {
                            // The status code and result are passed on from the controller's
                            // ResponseResult as they are.
                            mILocalControlHandler.response(innerRequestContext, response.statusCode, response.result);
                        }
                    }
                });
            }
        }, new RequestCommand((byte) 0, (byte) 4, (short) 121, "CLOUD_CONFIG_ABILITY"));

        // inject ability cloud required
        mICloudControlHandler.inject(new CloudControlReceiver() {
            // Cloud twin of the local ability handler, replying through the cloud handler. The
            // cloud RequestContext and RequestCommand are different classes from the local ones of
            // the same name, hence the fully qualified names.
            @Override
            public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext requestContext,
                    final String payload) {
                mAbilityController.setAbility(payload, new ResponseListener() {
                    private nova.android.cloudcomponent.external.contract.RequestContext innerRequestContext =
                            requestContext;
                    private String innerPayload = payload;

                    @Override
                    public void response(ResponseResult response) {
                        if (response != null) {
                            mICloudControlHandler.response(innerRequestContext, response.statusCode, response.result);
                        }
                    }
                });
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(262265, "CLOUD_CONFIG_ABILITY",
                (byte) 4));
        // Local bind: the JSON payload is parsed into a BindConfig before bindVnnox is called, and
        // the request context's source is passed as its third argument. The reply again depends on
        // a non-null result reaching the listener.
        this.mILocalControlHandler.inject(new LocalControlReceiver() {
            @Override
            public void onReceive(final RequestContext requestContext, final String payload) {
                mBindVnnoxController.bindVnnox(JsonUtil.fromJson(payload, BindConfig.class), new ResponseListener() {
                    private RequestContext innerRequestContext = requestContext;
                    private String innerPayload = payload;

                    @Override
                    public void response(ResponseResult response) {
                        if (response != null) {
                            mILocalControlHandler.response(innerRequestContext, response.statusCode,
                                    response.result);
                        }
                    }
                }, requestContext.getSource());
            }
        }, new RequestCommand((byte) 1, (byte) 4, (short) 32, "MQTT_PLAYER_BINDING_VNNOX"));
        // Bind-status query: isBound returns its result directly, so the reply is sent within
        // onReceive itself; the payload is not read.
        this.mILocalControlHandler.inject(new LocalControlReceiver() {
            @Override
            public void onReceive(final RequestContext requestContext, final String payload) {
                ResponseResult response = mBindVnnoxController.isBound();
                if (response != null) {
                    mILocalControlHandler.response(requestContext, response.statusCode, response.result);
                }
            }
        }, new RequestCommand((byte) 1, (byte) 5, (short) 32, ""));
        // Unbind: only a listener is passed and the payload is not read; a non-null result is
        // forwarded to the local requester.
        this.mILocalControlHandler.inject(new LocalControlReceiver() {
            @Override
            public void onReceive(final RequestContext requestContext, final String payload) {
                mBindVnnoxController.unBind(new ResponseListener() {
                    private RequestContext innerRequestContext = requestContext;
                    private String innerPayload = payload;

                    @Override
                    public void response(ResponseResult response) {
                        if (response != null) {
                            mILocalControlHandler.response(innerRequestContext, response.statusCode,
                                    response.result);
                        }
                    }
                });
            }
        }, new RequestCommand((byte) 0, (byte) 7, (short) 71, ""));
        // Cloud counterpart of the local bind handler, command (1,4,32).
        mICloudControlHandler.inject(new CloudControlReceiver() {
            @Override
            public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext requestContext,
                    final String payload) {
                // Same parsing as the local path; getSource here is the cloud request context's
                // source.
                mBindVnnoxController.bindVnnox(JsonUtil.fromJson(payload, BindConfig.class), new ResponseListener() {
                    private nova.android.cloudcomponent.external.contract.RequestContext innerRequestContext =
                            requestContext;
                    private String innerPayload = payload;

                    @Override
                    public void response(ResponseResult response) {
                        if (response != null) {
                            mICloudControlHandler.response(innerRequestContext, response.statusCode,
                                    response.result);
                        }
                    }
                }, requestContext.getSource());
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(0x01040020,
                "MQTT_PLAYER_BINDING_VNNOX", (byte) 4));
        // MQTT Cloud search bind vnnox
        mICloudControlHandler.inject(new CloudControlReceiver() {
            @Override
            public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext requestContext,
                    final String payload) {
                // Answers at once with isBound's result, as the local status query does.
                ResponseResult response = mBindVnnoxController.isBound();
                if (response != null) {
                    mICloudControlHandler.response(requestContext, response.statusCode, response.result);
                }
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(17104928, "", (byte) 5));
        // MQTT Cloud unbind vnnox
        mICloudControlHandler.inject(new CloudControlReceiver() {
            @Override
            public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext requestContext,
                    final String payload) {
                // Mirrors the local unbind, replying through the cloud handler.
                mBindVnnoxController.unBind(new ResponseListener() {
                    private nova.android.cloudcomponent.external.contract.RequestContext innerRequestContext =
                            requestContext;
                    private String innerPayload = payload;

                    @Override
                    public void response(ResponseResult response) {
                        if (response != null) {
                            mICloudControlHandler.response(innerRequestContext, response.statusCode,
                                    response.result);
                        }
                    }
                });
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(458823, "", (byte) 7));
        // Heartbeat: the payload is parsed into HeartbeatRefresh and handled by
        // onAncientHeartBeat. Its return value, if non-null, is sent back at once.
        this.mILocalControlHandler.inject(new LocalControlReceiver() {
            @Override
            public void onReceive(final RequestContext requestContext, final String payload) {
                ResponseResult response = mVnnoxHeartBeatController.onAncientHeartBeat(JsonUtil.fromJson(payload,
                        HeartbeatRefresh.class));
                if (response != null) {
                    mILocalControlHandler.response(requestContext, response.statusCode, response.result);
                }
            }
        }, new RequestCommand((byte) 0, (byte) 0, (short) 71, ""));
        mICloudControlHandler.inject(new CloudControlReceiver() {
            @Override
            public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext requestContext,
                    final String payload) {
                // Same heartbeat handling as the local path, answered through the cloud handler.
                ResponseResult response = mVnnoxHeartBeatController.onAncientHeartBeat(JsonUtil.fromJson(payload,
                        HeartbeatRefresh.class));
                if (response != null) {
                    mICloudControlHandler.response(requestContext, response.statusCode, response.result);
                }
            }
        }, new nova.android.cloudcomponent.external.contract.RequestCommand(71, "", (byte) 0));
        // Called only after every handler and the status listener are registered, so requests can
        // already be routed when the module's onCreate runs.
        this.mModule.onCreate();
    }

    /**
     * Only drops the module reference. Handlers and the status listener stay registered and still
     * capture this proxy, so a later status event finds a null mModule and is ignored.
     */
    @Override
    public void release() {
        this.mModule = null;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public String getName() {
        // This name is a plain string, independent of the class names used as NRouter keys.
        return "VnnoxModule";
    }

    @Override
    public int initMode() {
        return 1;
    }
}
