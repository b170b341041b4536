/*
 * Builds and wires the play-log module at startup. It creates the module and the controller and
 * resolves the services they use. It registers two listeners that start the upload task and binds
 * four request receivers that answer list and upload commands. Local and cloud receivers call the
 * same PlayLogController and send its ResponseResult back through the handler that delivered the
 * request. init() must run before anything else because every listener and receiver reads the
 * fields it assigns. release() clears only mModule, which turns the time and Vnnox callbacks into
 * no-ops while the receivers keep working through mPlayLogController.
 */
package nova.android.playlogcontroller;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.service.playlogservice.external.bean.PlayLogDataSdkBean;
import nova.android.toolscomponent.JsonUtil;

/**
 * 注意：生成的代码可能存在排版方面的问题，该问题的存在，并不影响AutoWired的正常使用。如果该问题影响您的使用，可以尝试修改对应的模板为您正在使用的版本
 * 请注意：不要修改该类的任何代码
 */
public class NovaPlayLogModuleProxy implements IModuleSyringe {

    //初始化列表
    public ConfigurationManager mConfigurationManager;
    public nova.android.localsessioncomponent.external.api.ILocalControlHandler mILocalControlHandler;
    public nova.android.cloudcomponent.external.api.ICloudControlHandler mICloudControlHandler;
    /**
     * A separate PlayLogModule instance from mModule; in the code shown it is created, but it
     * never gets onCreate or startUploadTask.
     */
    public PlayLogModule mPlayLogModule;
    public nova.android.vnnoxservice.external.api.VnnoxServiceApi mVnnoxServiceApi;
    public PlayLogController mPlayLogController;
    public nova.android.timeservice.external.api.TimeChangeApi mTimeChangeApi;
    /**
     * The instance that receives onCreate and every upload-task trigger; release() sets it to
     * null, so the listeners read it again on each call instead of holding onto it.
     */
    private PlayLogModule mModule;

    /**
     * 实体初始化
     */
    @Override
    public void init() {
        //模块本身
        mModule = new PlayLogModule();

        // The static INSTANCE is used, so the supported-type entry made below goes into that
        // single shared manager.
        mConfigurationManager = ConfigurationManager.INSTANCE;

        mPlayLogModule = new PlayLogModule();
        // These two services are looked up before their listeners are attached further down; if a
        // lookup returned null, the later add or inject call on it would throw
        // NullPointerException.
        mTimeChangeApi = NRouter.getInstance().navigation(nova.android.timeservice.external.api.TimeChangeApi.class);
        mVnnoxServiceApi = NRouter.getInstance().navigation(nova.android.vnnoxservice.external.api.VnnoxServiceApi.class);
        mPlayLogController = new PlayLogController();

        //获取ILocalControlHandler的实现
        mILocalControlHandler = NRouter.getInstance().navigation(nova.android.localsessioncomponent.external.api.ILocalControlHandler.class);
        //获取ICloudControlHandler的实现
        mICloudControlHandler = NRouter.getInstance().navigation(nova.android.cloudcomponent.external.api.ICloudControlHandler.class);

        // Registers the PLAYLOG feature for every device type through DeviceType.ALL.
        mConfigurationManager.injectSupportedType("PLAYLOG", DeviceType.ALL);

        //OnTimeChangeListener
        nova.android.timeservice.external.contract.OnTimeChangeListener timeChangeListener = new nova.android.timeservice.external.contract.OnTimeChangeListener() {
            // Short-term clock changes and time-zone changes are ignored; only a long-term change
            // restarts uploading.
            @Override
            public void onTimeChangedInShortTerm(long oldTime) {

            }

            @Override
            public void onTimeChangedInLongTerm(long oldTime) {
                // Uses mModule at call time; after release() sets it to null, a later callback
                // does nothing.
                PlayLogModule module = mModule;
                if (module != null) {
                    module.startUploadTask();
                }
            }

            @Override
            public void onTimeZoneChanged(String tag) {

            }
        };
        // The listener stays registered after release(); only the null check on mModule keeps it
        // from acting.
        mTimeChangeApi.addTimeChangedListener(timeChangeListener);

        //VnnoxStatusListener
        nova.android.vnnoxservice.external.contract.VnnoxStatusListener vnnoxStatusListener = new nova.android.vnnoxservice.external.contract.VnnoxStatusListener() {
            // The Vnnox service's onCreate starts uploading, just as a long-term time change does;
            // the other four status events are ignored.
            @Override
            public void onCreate() {
                PlayLogModule module = mModule;
                if (module != null) {
                    module.startUploadTask();
                }
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onBound() {

            }

            @Override
            public void onUnBind() {

            }
        };
        mVnnoxServiceApi.injectVnnoxChangeListener(vnnoxStatusListener);

        //LocalControlReceiver
        nova.android.localsessioncomponent.external.contract.LocalControlReceiver playLogFileListReceiver = new nova.android.localsessioncomponent.external.contract.LocalControlReceiver() {

            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String data) {
                // The data payload is not used for the list request; the controller builds the
                // answer without it.
                ResponseResult responseResult = mPlayLogController.getPlayLogFileList();
                // When the result is null, no reply of any kind is sent for the request.
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The two local registrations share the second and third arguments and differ only in the
        // first byte, 1 here and 2 for the upload receiver, so that byte is what tells them apart.
        mILocalControlHandler.inject(playLogFileListReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand(((byte) 1), ((byte) 5), ((short) 53), ""));

        //LocalControlReceiver
        nova.android.localsessioncomponent.external.contract.LocalControlReceiver uploadPlayLogReceiver = new nova.android.localsessioncomponent.external.contract.LocalControlReceiver() {

            public void onReceive(nova.android.localsessioncomponent.external.contract.RequestContext requestContext, String data) {
                // The request body is parsed from JSON into a PlayLogDataSdkBean, and the channel
                // tag of the requesting connection is passed along with it.
                ResponseResult responseResult = mPlayLogController.uploadPlayLogToSdk(JsonUtil.fromJson(data, PlayLogDataSdkBean.class), requestContext.getChannelTag());
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(uploadPlayLogReceiver, new nova.android.localsessioncomponent.external.contract.RequestCommand(((byte) 2), ((byte) 5), ((short) 53), ""));

        //CloudControlReceiver
        nova.android.cloudcomponent.external.contract.CloudControlReceiver playLogFileListCloudReceiver = new nova.android.cloudcomponent.external.contract.CloudControlReceiver() {

            // Uses the same controller call as the local list receiver; only the reply goes out
            // through mICloudControlHandler.
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String data) {
                ResponseResult responseResult = mPlayLogController.getPlayLogFileList();
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Both cloud registrations pass the same empty string and byte 5, so the integer code
        // alone separates the list command from the upload command.
        mICloudControlHandler.inject(playLogFileListCloudReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(17104949, "", ((byte) 5)));

        //CloudControlReceiver
        nova.android.cloudcomponent.external.contract.CloudControlReceiver uploadPlayLogCloudReceiver = new nova.android.cloudcomponent.external.contract.CloudControlReceiver() {

            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String data) {
                ResponseResult responseResult = mPlayLogController.uploadPlayLogToSdk(JsonUtil.fromJson(data, PlayLogDataSdkBean.class), requestContext.getChannelTag());
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(uploadPlayLogCloudReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(33882165, "", ((byte) 5)));

        //调用模块onCreate方法
        mModule.onCreate();
    }

    /**
     * 释放模块实体，对应的内存会被垃圾回收
     */
    @Override
    public void release() {
        // Only mModule is cleared. The controller, the second module instance, the listeners and
        // the receivers all stay in place, so local and cloud requests are still answered after
        // release.
        mModule = null;
    }

    /**
     * 获取模块名称
     *
     * @return 模块名称
     */
    @Override
    public String getName() {
        return "PlayLogModule";
    }

    @Override
    public int getPriority() {
        // Priority and init mode are fixed constants; nothing in this class changes them.
        return 2;
    }

    @Override
    public int initMode() {
        return 1;
    }
}
