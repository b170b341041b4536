/*
 * Builds the sync-play module and binds it to three request channels. init creates the module and
 * two controllers, looks up the Vnnox, local and cloud handlers from NRouter, and declares
 * SYNC_PLAY supported for all device types. Vnnox OPEN_SYNC_PLAY and CLOSE_SYNC_PLAY commands go
 * to SyncPlayAncientController and send no reply. Local and cloud commands either set or query
 * sync play through SyncPlayController and reply with its result. onCreate runs last, once every
 * receiver is registered.
 */
package nova.android.syncplaycontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.commonlibrary.bean.BooleanBean;
import nova.android.commonlibrary.bean.OrderIdBean;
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
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver;
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext;

public class NovaSyncPlayModuleProxy implements IModuleSyringe {

    private SyncPlayModule mModule;
    public ConfigurationManager mConfigurationManager;
    /**
     * Serves only the Vnnox open and close commands; the local and cloud routes use
     * mSyncPlayController.
     */
    public SyncPlayAncientController mSyncPlayAncientController;
    public IVnnoxAncientControlHandler mIVnnoxAncientControlHandler;
    public SyncPlayController mSyncPlayController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;

    @Override
    public String getName() {
        return "SyncPlayModule";
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public int initMode() {
        return 1;
    }

    /**
     * Every receiver reads the controller and handler fields when a request arrives, so these must
     * all be assigned here before any request comes in.
     */
    public void init() {
        mModule = new SyncPlayModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mSyncPlayAncientController = new SyncPlayAncientController();
        // None of the three handlers is checked, so a null from navigation makes its first inject
        // or injectImmediateCommand call throw a NullPointerException.
        mIVnnoxAncientControlHandler = NRouter.getInstance()
                .navigation(IVnnoxAncientControlHandler.class);
        mSyncPlayController = new SyncPlayController();
        mILocalControlHandler = NRouter.getInstance()
                .navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance()
                .navigation(ICloudControlHandler.class);
        mConfigurationManager.injectSupportedType("SYNC_PLAY", DeviceType.ALL);
        VnnoxAncientControlReceiver syncOpenReceiver = new VnnoxAncientControlReceiver() {
            @Override
            public void onReceive(VnnoxRequestContext context, String content) {
                // Only the request's source is passed on; the content string is ignored, and
                // nothing is sent back to the requester.
                mSyncPlayAncientController.syncPlayOpen(context.getSource());
            }
        };
        mIVnnoxAncientControlHandler.injectImmediateCommand(syncOpenReceiver, "OPEN_SYNC_PLAY");
        VnnoxAncientControlReceiver syncCloseReceiver = new VnnoxAncientControlReceiver() {
            @Override
            public void onReceive(VnnoxRequestContext context, String content) {
                mSyncPlayAncientController.syncPlayClose(context.getSource());
            }
        };
        mIVnnoxAncientControlHandler.injectImmediateCommand(syncCloseReceiver, "CLOSE_SYNC_PLAY");
        LocalControlReceiver syncPlayReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                // The same content is parsed twice, once as a BooleanBean and once as an
                // OrderIdBean, so one JSON body must carry the fields of both; the request source
                // travels with them.
                ResponseResult result = mSyncPlayController
                        .setSyncPlay(JsonUtil.fromJson(content,BooleanBean.class),
                                context.getSource(),JsonUtil.fromJson(content, OrderIdBean.class));
                // When setSyncPlay returns null, no reply is sent on the local channel.
                if(result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // The set and query local commands share the first byte 0x0B, the short 22 and the key
        // SYNC_PLAY, and differ only in the second byte, 4 here and 5 for the query.
        mILocalControlHandler.inject(syncPlayReceiver, new RequestCommand(
                (byte) 0x0B,
                (byte) 4,
                (short) 22,
                "SYNC_PLAY"
        ));
        LocalControlReceiver syncIsPlayReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                // Content is ignored, since the query needs no input.
                ResponseResult result = mSyncPlayController.isSyncPlay();
                if(result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(syncIsPlayReceiver, new RequestCommand(
                (byte) 0x0B,
                (byte) 5,
                (short) 22,
                "SYNC_PLAY"
        ));
        // Cloud counterpart of the local set receiver, with the same double parsing and null
        // check, replying through the cloud handler.
        CloudControlReceiver syncControlPlayReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,
                                  String content) {
                ResponseResult result = mSyncPlayController
                        .setSyncPlay(JsonUtil.fromJson(content,BooleanBean.class),
                                context.getSource(),JsonUtil.fromJson(content, OrderIdBean.class));
                if(result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // The cloud set and query commands differ in their numeric code and in the last byte, 0x04
        // here against 0x05 for the query.
        mICloudControlHandler.inject(syncControlPlayReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(
                184811542,
                "SYNC_PLAY",
                (byte) 0x04
        ));
        CloudControlReceiver syncControlIsPlayReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,
                                  String content) {
                ResponseResult result = mSyncPlayController.isSyncPlay();
                if(result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(syncControlIsPlayReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(
                184877078,
                "SYNC_PLAY",
                (byte) 0x05
        ));
        mModule.onCreate();
    }

    public void release() {
        // Only the module is cleared; the receivers stay registered with all three handlers and
        // still reference the controllers.
        mModule = null;
    }
}
