/*
 * Sets up the care module and connects its request routes. init builds the ICareModule and its
 * heartbeat and bind controllers, fetches the local and cloud control handlers from NRouter, and
 * registers receivers with both. Each receiver parses the JSON payload into a bean and calls a
 * controller. It sends any non-null ResponseResult back through the same handler it came from,
 * using the request's context. Heartbeat and care-config replies go out within the receive call;
 * bind and unbind replies come later through a ResponseListener that holds the context until the
 * controller answers.
 */
package nova.android.icarecontroller;

import nova.android.careservice.external.bean.BindInfo;
import nova.android.careservice.external.bean.CareHeartBeatResult;
import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.icarecontroller.bean.LanguageBean;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;

public class NovaICareModuleProxy implements IModuleSyringe {

    /**
     * These public fields are read by the anonymous receivers below each time a request arrives,
     * not copied at registration.
     */
    public CareHeartBeatController mCareHeartBeatController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    public BindCareController mBindCareController;
    /**
     * init creates and starts this instance; release drops it.
     */
    private ICareModule mModule;

    @Override
    public void init() {
        mModule = new ICareModule();
        // The controllers are built before the receivers so the fields those receivers call are
        // already set when registration happens.
        mCareHeartBeatController = new CareHeartBeatController();

            // Both handlers are stored so each receiver can reply through the handler that
            // delivered its request.
            mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
            mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

            mBindCareController = new BindCareController();

            // Local heartbeat: the payload is parsed as a CareHeartBeatResult and passed to
            // onAncientHeartBeat; a null result means no reply is sent.
            LocalControlReceiver localHeartBeatReceiver = new LocalControlReceiver() {
                @Override
                public void onReceive(RequestContext context, String s) {
                    ResponseResult responseResult = mCareHeartBeatController.onAncientHeartBeat(JsonUtil.fromJson(s, CareHeartBeatResult.class));
                    if (null != responseResult) {
                        mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                    }
                }
            };
            // Registered under bytes 0 and 0 and code 72, with an empty name string.
            mILocalControlHandler.inject(localHeartBeatReceiver, new RequestCommand((byte) 0, (byte) 0, (short) 72, ""));

            // Cloud twin of the local heartbeat receiver: same controller call, but the reply goes
            // back through the cloud handler with the cloud RequestContext.
            CloudControlReceiver cloudHeartBeatReceiver = new CloudControlReceiver() {
                @Override
                public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                    ResponseResult responseResult = mCareHeartBeatController.onAncientHeartBeat(JsonUtil.fromJson(s, CareHeartBeatResult.class));
                    if (null != responseResult) {
                        mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                    }
                }
            };
            // Unlike the local RequestCommand, the cloud one takes a single int code, then a name,
            // then a byte.
            mICloudControlHandler.inject(cloudHeartBeatReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(72, "",(byte) 0));


            // Binding is asynchronous: bind receives the parsed BindInfo and the request's source,
            // and answers later through the listener.
            LocalControlReceiver localBindReceiver = new LocalControlReceiver() {
                @Override
                public void onReceive(RequestContext context, String s) {
                    mBindCareController.bind(JsonUtil.fromJson(s, BindInfo.class), context.getSource(), new ResponseListener() {

                        // The listener keeps the request context so the eventual reply reaches the
                        // requester that triggered this bind.
                        private RequestContext savedContext = context;
                        private String savedS = s;

                        @Override
                        public void response(ResponseResult responseResult) {
                            if (null != responseResult) {
                                mILocalControlHandler.response(savedContext, responseResult.statusCode, responseResult.result);
                            }
                        }
                    });
                }
            };
            // Only this route and the cloud bind route carry a non-empty name, and both use the
            // same one.
            mILocalControlHandler.inject(localBindReceiver, new RequestCommand((byte) 5, (byte) 4, (short) 33, "MQTT_PLAYER_BINDING_CARE"));


            // Care config is answered at once: the payload is parsed as a LanguageBean and
            // getCareConfig's result is sent back in the same call.
            LocalControlReceiver localCareConfigReceiver = new LocalControlReceiver() {
                @Override
                public void onReceive(RequestContext context, String s) {
                    ResponseResult responseResult = mBindCareController.getCareConfig(JsonUtil.fromJson(s, LanguageBean.class));
                    if (null != responseResult) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                    }
                }
            };
            mILocalControlHandler.inject(localCareConfigReceiver, new RequestCommand((byte) 5, (byte) 5, (short) 33, ""));

            // The payload is not passed to unBind, which takes only the listener and replies
            // through it once the controller finishes.
            LocalControlReceiver localUnBindReceiver = new LocalControlReceiver() {
                @Override
                public void onReceive(RequestContext context, String s) {
                    mBindCareController.unBind(new ResponseListener() {

                        private RequestContext savedContext = context;
                        private String savedS = s;

                        @Override
                        public void response(ResponseResult responseResult) {
                            if (null != responseResult) {
                                mILocalControlHandler.response(savedContext, responseResult.statusCode, responseResult.result);
                            }
                        }
                    });
                }
            };
            // Local unbind shares code 72 with the heartbeat route; the two differ in the second
            // byte, 7 here and 0 there.
            mILocalControlHandler.inject(localUnBindReceiver, new RequestCommand((byte) 0, (byte) 7, (short) 72, ""));


            // Cloud bind mirrors the local bind receiver and holds the cloud context until the
            // listener fires.
            CloudControlReceiver cloudBindReceiver = new CloudControlReceiver() {
                @Override
                public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                    mBindCareController.bind(JsonUtil.fromJson(s, BindInfo.class), context.getSource(), new ResponseListener() {

                        private nova.android.cloudcomponent.external.contract.RequestContext savedContext = context;
                        private String savedS = s;

                        @Override
                        public void response(ResponseResult responseResult) {
                            if (null != responseResult) {
                                mICloudControlHandler.response(savedContext, responseResult.statusCode, responseResult.result);
                            }
                        }
                    });
                }
            };
            // Same name as the local bind route; the int code and trailing byte 4 set this cloud
            // command apart from the others.
            mICloudControlHandler.inject(cloudBindReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(84148257, "MQTT_PLAYER_BINDING_CARE",(byte) 4));


            // Cloud care config is answered within the receive call, like its local counterpart.
            CloudControlReceiver cloudCareConfigReceiver = new CloudControlReceiver() {
                @Override
                public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                    ResponseResult responseResult = mBindCareController.getCareConfig(JsonUtil.fromJson(s, LanguageBean.class));
                    if (null != responseResult) {
                        mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                    }
                }
            };
            mICloudControlHandler.inject(cloudCareConfigReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(84213793, "",(byte) 5));


            // Cloud unbind: as on the local side, the payload is unused and the reply waits for
            // the listener.
            CloudControlReceiver cloudUnBindReceiver = new CloudControlReceiver() {
                @Override
                public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                    mBindCareController.unBind(new ResponseListener() {

                        private nova.android.cloudcomponent.external.contract.RequestContext savedContext = context;
                        private String savedS = s;

                        @Override
                        public void response(ResponseResult responseResult) {
                            if (null != responseResult) {
                                mICloudControlHandler.response(savedContext, responseResult.statusCode, responseResult.result);
                            }
                        }
                    });
                }
            };
            mICloudControlHandler.inject(cloudUnBindReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(458824, "",(byte) 7));

        // onCreate runs only after all eight receivers are registered.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is cleared; the controllers, the handlers and the receivers
        // registered in init stay as they are.
        mModule = null;
    }
    @Override
    public String getName() {
        // This name matches the simple class name of the module this proxy creates.
        return "ICareModule";
    }

    @Override
    public int getPriority() {
        // Priority value 1, where the IoT module proxy returns 2.
        return 1;
    }

    @Override
    public int initMode() {
        // Same init mode value as the IoT module proxy.
        return 1;
    }
}
