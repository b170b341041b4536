/*
 * Wires the data channel module in when the host calls init: it resolves the care, vnnox,
 * local-control and cloud-control services through NRouter, registers listeners that forward
 * service lifecycle changes to the module, and registers get and set handlers for the data channel
 * base URL on both the local and cloud channels. Every handler delegates to one
 * DataChannelController and sends its ResponseResult back on the channel the request came from.
 * The module gets onCreate only after all registrations, and release clears mModule so later
 * lifecycle callbacks do nothing.
 */
package nova.android.datachannelcontroller;


import nova.android.careservice.external.api.CareServiceApi;
import nova.android.careservice.external.contract.CareStatusListener;
import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.datachannelservice.external.bean.DataChannelInfo;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;
import nova.android.vnnoxservice.external.contract.VnnoxStatusListener;

public class NovaDataChannelModuleProxy implements IModuleSyringe {

    /**
     * Receives every lifecycle callback and the final onCreate; release clears only this field.
     */
    private DataChannelModule mModule;
    public ConfigurationManager mConfigurationManager;
    public DataChannelModule mDataChannelModule;
    public VnnoxServiceApi mVnnoxServiceApi;
    public CareServiceApi mCareServiceApi;
    /**
     * Created directly here rather than obtained from NRouter; all four URL handlers share this
     * one controller.
     */
    public  DataChannelController mDataChannelController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;

    @Override
    public void init() {
        mModule = new DataChannelModule();
        mConfigurationManager =  ConfigurationManager.INSTANCE;
        mDataChannelModule = new DataChannelModule();
        mCareServiceApi = NRouter.getInstance().navigation(CareServiceApi.class);
        mVnnoxServiceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
        mDataChannelController = new DataChannelController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        // Registers the DataChannel.IsSupport capability for every device type before any listener
        // or handler is attached.
        mConfigurationManager.injectSupportedType("DataChannel.IsSupport",
                DeviceType.ALL);

        // Resume, bind and create all map to onCareCreate, unbind maps to onCareStop, and stop is
        // ignored, so several start-type events in a row each call onCareCreate.
        CareStatusListener careStatusChangeListener = new CareStatusListener() {
            @Override
            public void onResume() {
                // After release, mModule is null, so a later callback here is skipped.
                if (mModule != null) mModule.onCareCreate();
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onBound() {
                if (mModule != null) mModule.onCareCreate();
            }

            @Override
            public void onUnBind() {
                if (mModule != null) mModule.onCareStop();
            }

            @Override
            public void onCreate() {
                if (mModule != null) mModule.onCareCreate();
            }
        };

        // Only the care registration is guarded: a failure there is printed and init goes on,
        // whereas an exception from the vnnox, local or cloud registration below leaves init and
        // skips mModule.onCreate.
        try {
            mCareServiceApi.injectCareChangeListener(careStatusChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same mapping as the care listener, forwarding to onVnnoxCreate and onVnnoxStop instead.
        VnnoxStatusListener vnnoxStatusListener = new VnnoxStatusListener() {
            @Override
            public void onResume() {
                if (mModule != null) mModule.onVnnoxCreate();
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onBound() {
                if (mModule != null) mModule.onVnnoxCreate();
            }

            @Override
            public void onUnBind() {
                if (mModule != null) mModule.onVnnoxStop();
            }

            @Override
            public void onCreate() {
                if (mModule != null) mModule.onVnnoxCreate();
            }
        };
        mVnnoxServiceApi.injectVnnoxChangeListener(vnnoxStatusListener);

        LocalControlReceiver getUrlReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                // The request body is ignored for reads, and a null result from the controller
                // means the requester gets no response.
                ResponseResult responseResult = mDataChannelController.getDataChannelBaseUrl();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext,responseResult.statusCode,responseResult.result);
                }
            }
        };
        // The local get and set handlers share the first and third command values and differ only
        // in the second: 5 for get, 4 for set.
        mILocalControlHandler.inject(getUrlReceiver,new RequestCommand((byte) 1,
                (byte) 5,(short) 127,""));

        LocalControlReceiver setUrlReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                // Malformed JSON yields a null info and an invalidJson response, so the controller
                // is only called with a parsed object.
                DataChannelInfo info = JsonUtil.fromJson(s, DataChannelInfo.class);
                ResponseResult responseResult = info == null ? ResponseResult.invalidJson()
                        : mDataChannelController.setDataChannelBaseUrl(info);
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext,responseResult.statusCode,responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(setUrlReceiver,new RequestCommand((byte) 1,
                (byte) 4,(short) 127,""));

        CloudControlReceiver cloudGetUrlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                ResponseResult responseResult = mDataChannelController.getDataChannelBaseUrl();
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext,responseResult.statusCode,responseResult.result);
                }
            }
        };
        // Each cloud command pairs its own integer with the same byte used by the matching local
        // command, 5 for get and 4 for set.
        mICloudControlHandler.inject(cloudGetUrlReceiver,new nova.android.cloudcomponent.external.contract.RequestCommand(17105023,"",
                (byte) 5));

        CloudControlReceiver cloudSetUrlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String s) {
                // Same parse-and-check flow as the local set handler, answered through the cloud
                // handler instead.
                DataChannelInfo info = JsonUtil.fromJson(s, DataChannelInfo.class);
                ResponseResult responseResult = info == null ? ResponseResult.invalidJson()
                        : mDataChannelController.setDataChannelBaseUrl(info);
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext,responseResult.statusCode,responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudSetUrlReceiver,new nova.android.cloudcomponent.external.contract.RequestCommand(17039487,"",
                (byte) 4));

        // notify
        mModule.onCreate();
    }

    /**
     * Listeners and handlers stay registered; the null checks on mModule stop lifecycle
     * forwarding, while the URL handlers keep using the controller.
     */
    @Override
    public void release() {
        // clear ref
        mModule = null;
    }

    @Override
    public String getName() {
        return "DataChannelModule";
    }

    /**
     * Same fixed priority and init mode of 1 as the daemon server module proxy.
     */
    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public int initMode() {
        return 1;
    }

}
