/*
 * Wires the running-log feature into the module framework. init() builds the controller and module
 * objects, declares two supported-type keys, subscribes to long-term time changes, and binds seven
 * controller operations to both the local and the cloud control handler. Each receiver forwards a
 * request to RunningLogController and replies through the handler it came from, with the
 * ResponseResult's status code and payload. Two operations reply later through a ResponseListener;
 * the other five call the controller and reply at once. release() only clears mModule, which the
 * time listener checks before forwarding.
 */
package nova.android.runninglogcontroller;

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
import nova.android.runninglogservice.external.bean.RunningLogDataSdkBean;
import nova.android.runninglogservice.external.bean.SysLogPropBean;
import nova.android.timeservice.external.api.TimeChangeApi;
import nova.android.timeservice.external.contract.OnTimeChangeListener;
import nova.android.toolscomponent.JsonUtil;

public class NovaRunningLogModuleProxy implements IModuleSyringe
{
    /**
     * Module instance that gets onCreate and long-term time changes; release() sets it to null.
     */
    private RunningLogModule mModule;
    /**
     * These public fields stay null until init() assigns them; the receivers read
     * mRunningLogController and the two handlers when a request arrives, not when they are
     * registered.
     */
    public RunningLogModule mRunningLogModule;
    public TimeChangeApi mTimeChangeApi;
    public RunningLogController mRunningLogController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    public ConfigurationManager mConfigurationManager;


    @Override
    public void init()
    {
        // mModule and mRunningLogModule are two distinct RunningLogModule objects; only mModule
        // gets onCreate and time callbacks in this class.
        mModule = new RunningLogModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mRunningLogModule = new RunningLogModule();
        // Services are looked up once per init(); if a lookup returned null, the later
        // addTimeChangedListener or inject call on it would throw NullPointerException.
        mTimeChangeApi = NRouter.getInstance().navigation(TimeChangeApi.class);
        mRunningLogController = new RunningLogController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        // Declares both ZipRunningLog keys as supported for every device type, before any receiver
        // is registered.
        mConfigurationManager.injectSupportedType("ZipRunningLog.sysLog", DeviceType.ALL);
        mConfigurationManager.injectSupportedType("ZipRunningLog.IsSupportZipRunningLogInfo", DeviceType.ALL);

        // Only long-term time changes are acted on; short-term changes and time-zone changes are
        // received and dropped.
        final OnTimeChangeListener timeChangeListener = new OnTimeChangeListener()
        {

            @Override
            public void onTimeChangedInShortTerm(long millis)
            {

            }

            @Override
            public void onTimeChangedInLongTerm(long millis)
            {
                // mModule is read at call time, so a change arriving after release() is ignored.
                final RunningLogModule module = mModule;
                if (module != null)
                {
                    module.onTimeChange(millis);
                }
            }

            @Override
            public void onTimeZoneChanged(String timeZone)
            {

            }
        };
        // The listener is live before mModule.onCreate() runs at the end of init(), so
        // onTimeChange can reach the module before its onCreate.
        mTimeChangeApi.addTimeChangedListener(timeChangeListener);

        // local injection
        {
            // Asynchronous path: the controller is handed a listener and the reply goes out only
            // when it calls response(); a null result sends nothing, so the local request gets no
            // answer from this receiver.
            final LocalControlReceiver receiver_getRunningLog = new LocalControlReceiver()
            {
                @Override
                public void onReceive(final RequestContext requestContext, final String content)
                {
                    mRunningLogController.getRunningLog(new ResponseListener()
                    {
                        // The instance initializer copies the captured request context into a
                        // field, so a callback that fires later still answers the request that
                        // triggered it.
                        private RequestContext innerRequestContext ;
                        private String innerContent;
                        {
                            innerRequestContext = requestContext;
                            innerContent = content;
                        }
                        @Override
                        public void response(ResponseResult result)
                        {
                            if (result != null)
                            {
                                mILocalControlHandler.response(innerRequestContext, result.statusCode, result.result);
                            }
                        }
                    });
                }
            };
            // Each local command is built from two bytes, a short and an empty string; the
            // receivers for reads share second byte 5 and short 89 and differ in the first byte.
            mILocalControlHandler.inject(receiver_getRunningLog, new RequestCommand((byte) 2,(byte) 5,(short) 89,""));

            // Same asynchronous shape as getRunningLog but drives uploadRunningLog; its command is
            // the only local one with first byte 0 and short 96.
            final LocalControlReceiver receiver_uploadRunningLog = new LocalControlReceiver()
            {
                @Override
                public void onReceive(final RequestContext requestContext, final String content)
                {
                    mRunningLogController.uploadRunningLog(new ResponseListener()
                    {
                        private RequestContext innerRequestContext ;
                        private String innerContent;
                        {
                            innerRequestContext = requestContext;
                            innerContent = content;
                        }
                        @Override
                        public void response(ResponseResult result)
                        {
                            if (result != null)
                            {
                                mILocalControlHandler.response(innerRequestContext, result.statusCode, result.result);
                            }
                        }
                    });
                }
            };
            mILocalControlHandler.inject(receiver_uploadRunningLog, new RequestCommand((byte) 0,(byte) 4,(short) 96,""));

            // Synchronous path: getSysLog returns its result directly and the reply is sent from
            // within onReceive; a null result means no reply.
            final LocalControlReceiver receiver_getSysLog = new LocalControlReceiver()
            {
                @Override
                public void onReceive(final RequestContext context, final String content)
                {
                    ResponseResult result = mRunningLogController.getSysLog();
                    if (result != null)
                    {
                        mILocalControlHandler.response(context, result.statusCode, result.result);
                    }
                }
            };
            mILocalControlHandler.inject(receiver_getSysLog, new RequestCommand((byte) 4,(byte) 5,(short) 89,""));

            // content is ignored here, as in every receiver whose controller method takes no
            // argument.
            final LocalControlReceiver receiver_getSysLogProperties = new LocalControlReceiver()
            {
                @Override
                public void onReceive(final RequestContext context, final String content)
                {
                    ResponseResult result = mRunningLogController.getSysLogProperties();
                    if (result != null)
                    {
                        mILocalControlHandler.response(context, result.statusCode, result.result);
                    }
                }
            };
            mILocalControlHandler.inject(receiver_getSysLogProperties, new RequestCommand((byte) 5,(byte) 5,(short) 89,""));

            final LocalControlReceiver receiver_setSysLogProperties = new LocalControlReceiver()
            {
                @Override
                public void onReceive(final RequestContext context, final String content)
                {
                    // The request body is read as JSON into SysLogPropBean; this and
                    // uploadRunningLogToSdk are the only receivers that use content at all.
                    ResponseResult result = mRunningLogController.setSysLogProperties(JsonUtil.fromJson(content, SysLogPropBean.class));
                    if (result != null)
                    {
                        mILocalControlHandler.response(context, result.statusCode, result.result);
                    }
                }
            };
            mILocalControlHandler.inject(receiver_setSysLogProperties, new RequestCommand((byte) 5,(byte) 4,(short) 89,""));

            // clearSysLogs takes no input; as elsewhere, the reply carries whatever status code
            // and payload the controller returns.
            final LocalControlReceiver receiver_clearSysLogs = new LocalControlReceiver()
            {
                @Override
                public void onReceive(final RequestContext context, final String content)
                {
                    ResponseResult result = mRunningLogController.clearSysLogs();
                    if (result != null)
                    {
                        mILocalControlHandler.response(context, result.statusCode, result.result);
                    }
                }
            };
            mILocalControlHandler.inject(receiver_clearSysLogs, new RequestCommand((byte) 5,(byte) 3,(short) 89,""));

            final LocalControlReceiver receiver_uploadRunningLogToSdk = new LocalControlReceiver()
            {
                @Override
                public void onReceive(final RequestContext context, final String content)
                {
                    // Besides the parsed RunningLogDataSdkBean, this passes the channel tag taken
                    // from the request context, the only request detail any other operation
                    // receives.
                    ResponseResult result = mRunningLogController.uploadRunningLogToSdk(JsonUtil.fromJson(content, RunningLogDataSdkBean.class), context.getChannelTag());
                    if (result != null)
                    {
                        mILocalControlHandler.response(context, result.statusCode, result.result);
                    }
                }
            };
            mILocalControlHandler.inject(receiver_uploadRunningLogToSdk, new RequestCommand((byte) 3,(byte) 5,(short) 89,""));
        }
        // cloud injection
        {
            // Cloud receivers mirror the local ones operation for operation; the cloud
            // RequestContext and RequestCommand are written fully qualified because the imported
            // simple names belong to the local types.
            final CloudControlReceiver receiver_getRunningLog = new CloudControlReceiver()
            {
                @Override
                public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext requestContext, final String content)
                {
                    mRunningLogController.getRunningLog(new ResponseListener()
                    {
                        // Holding the cloud context means the deferred reply goes back through
                        // mICloudControlHandler, never through the local handler.
                        private nova.android.cloudcomponent.external.contract.RequestContext innerRequestContext ;
                        private String innerContent;
                        {
                            innerRequestContext = requestContext;
                            innerContent = content;
                        }
                        @Override
                        public void response(ResponseResult result)
                        {
                            if (result != null)
                            {
                                mICloudControlHandler.response(innerRequestContext, result.statusCode, result.result);
                            }
                        }
                    });
                }
            };
            // Cloud commands take an int, an empty string and a byte; in each pair, the byte
            // equals the second byte of the matching local command.
            mICloudControlHandler.inject(receiver_getRunningLog, new nova.android.cloudcomponent.external.contract.RequestCommand(33882201,"", (byte) 5));

            final CloudControlReceiver receiver_uploadRunningLog = new CloudControlReceiver()
            {
                @Override
                public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext requestContext, final String content)
                {
                    mRunningLogController.uploadRunningLog(new ResponseListener()
                    {
                        private nova.android.cloudcomponent.external.contract.RequestContext innerRequestContext ;
                        private String innerContent;
                        {
                            innerRequestContext = requestContext;
                            innerContent = content;
                        }
                        @Override
                        public void response(ResponseResult result)
                        {
                            if (result != null)
                            {
                                mICloudControlHandler.response(innerRequestContext, result.statusCode, result.result);
                            }
                        }
                    });
                }
            };
            // The deferred upload reply follows the same rule as the local one: a null result from
            // the controller leaves the cloud request unanswered.
            mICloudControlHandler.inject(receiver_uploadRunningLog, new nova.android.cloudcomponent.external.contract.RequestCommand(262240,"", (byte) 4));

            final CloudControlReceiver receiver_getSysLog = new CloudControlReceiver()
            {
                @Override
                public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext context, final String content)
                {
                    ResponseResult result = mRunningLogController.getSysLog();
                    if (result != null)
                    {
                        mICloudControlHandler.response(context, result.statusCode, result.result);
                    }
                }
            };
            mICloudControlHandler.inject(receiver_getSysLog, new nova.android.cloudcomponent.external.contract.RequestCommand(67436633,"", (byte) 5));

            final CloudControlReceiver receiver_getSysLogProperties = new CloudControlReceiver()
            {
                @Override
                public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext context, final String content)
                {
                    ResponseResult result = mRunningLogController.getSysLogProperties();
                    if (result != null)
                    {
                        mICloudControlHandler.response(context, result.statusCode, result.result);
                    }
                }
            };
            mICloudControlHandler.inject(receiver_getSysLogProperties, new nova.android.cloudcomponent.external.contract.RequestCommand(84213849,"", (byte) 5));

            final CloudControlReceiver receiver_setSysLogProperties = new CloudControlReceiver()
            {
                @Override
                public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext context, final String content)
                {
                    // content is parsed into SysLogPropBean exactly as in the local
                    // setSysLogProperties receiver, so both paths hand the controller the same
                    // bean type.
                    ResponseResult result = mRunningLogController.setSysLogProperties(JsonUtil.fromJson(content, SysLogPropBean.class));
                    if (result != null)
                    {
                        mICloudControlHandler.response(context, result.statusCode, result.result);
                    }
                }
            };
            mICloudControlHandler.inject(receiver_setSysLogProperties, new nova.android.cloudcomponent.external.contract.RequestCommand(84148313,"", (byte) 4));

            final CloudControlReceiver receiver_clearSysLogs = new CloudControlReceiver()
            {
                @Override
                public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext context, final String content)
                {
                    ResponseResult result = mRunningLogController.clearSysLogs();
                    if (result != null)
                    {
                        mICloudControlHandler.response(context, result.statusCode, result.result);
                    }
                }
            };
            mICloudControlHandler.inject(receiver_clearSysLogs, new nova.android.cloudcomponent.external.contract.RequestCommand(84082777,"", (byte) 3));

            final CloudControlReceiver receiver_uploadRunningLogToSdk = new CloudControlReceiver()
            {
                @Override
                public void onReceive(final nova.android.cloudcomponent.external.contract.RequestContext context, final String content)
                {
                    // The channel tag comes from the cloud context here, so the controller sees
                    // which handler type the SDK upload arrived through only through that tag.
                    ResponseResult result = mRunningLogController.uploadRunningLogToSdk(JsonUtil.fromJson(content, RunningLogDataSdkBean.class), context.getChannelTag());
                    if (result != null)
                    {
                        mICloudControlHandler.response(context, result.statusCode, result.result);
                    }
                }
            };
            mICloudControlHandler.inject(receiver_uploadRunningLogToSdk, new nova.android.cloudcomponent.external.contract.RequestCommand(50659417,"", (byte) 5));
        }
        // onCreate runs last, once the time listener and all fourteen receivers are in place.
        mModule.onCreate();
    }

    @Override
    public void release()
    {
        // Only mModule is cleared; nothing is removed from the time API or the two handlers, so
        // the receivers keep calling mRunningLogController after release.
        mModule = null;
    }

    @Override
    public int getPriority()
    {
        // Fixed value handed to the module framework; this class does not read it itself.
        return 2;
    }

    @Override
    public String getName()
    {
        // The name matches the simple name of RunningLogModule, not the name of this proxy class.
        return "RunningLogModule";
    }

    @Override
    public int initMode()
    {
        // Fixed value handed to the module framework, like getPriority(); nothing in this class
        // branches on it.
        return 1;
    }
}
