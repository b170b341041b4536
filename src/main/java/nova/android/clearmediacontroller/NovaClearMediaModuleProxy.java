/*
 * Sets up the clear-media module and routes clear-media commands to one ClearMediaLoController.
 * init creates the module and controller, looks up three command handlers from NRouter, and
 * registers seven receivers. One takes an immediate command from the Vnnox ancient channel; the
 * local and cloud channels each get three, for clearing all media, clearing unused media and
 * clearing selected media. Local and cloud receivers pass the request's source and order ID to the
 * controller and send back its status code and result. The module's onCreate runs only after every
 * receiver is registered.
 */
package nova.android.clearmediacontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.programtransferservice.external.bean.ClearMediaInfo;
import nova.android.toolscomponent.JsonUtil;
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver;
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext;

public class NovaClearMediaModuleProxy implements IModuleSyringe {
    /**
     * Created in init and cleared in release; it is the only field release touches.
     */
    private ClearMediaModule mModule;
    /**
     * Shared by all seven receivers, so every command type reaches the same controller instance;
     * init builds it with new rather than fetching it from the router.
     */
    public ClearMediaLoController mClearMediaLoController;
    /**
     * These three handlers stay null until init assigns them from the router, and init calls
     * methods on each directly, so each lookup must return an object.
     */
    public IVnnoxAncientControlHandler mIVnnoxAncientControlHandler;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    public NovaClearMediaModuleProxy() {

    }

    @Override
    public void init () {
        mModule = new ClearMediaModule();
        mClearMediaLoController = new ClearMediaLoController();
        mIVnnoxAncientControlHandler = NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class);
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        // Vnnox requests carry ClearMediaInfo as JSON; this receiver passes only the request's
        // source with it and sends nothing back.
        VnnoxAncientControlReceiver clear_mediaVnnoxReceiver = new VnnoxAncientControlReceiver() {
            @Override
            public void onReceive(VnnoxRequestContext context,String json){
                ClearMediaInfo data = JsonUtil.fromJson(json, ClearMediaInfo.class);
                mClearMediaLoController.clearMediaAncient(data,context.getSource());
            }
        };
        // Registered as an immediate command under the name CLEAR_MEDIA.
        mIVnnoxAncientControlHandler.injectImmediateCommand(clear_mediaVnnoxReceiver, "CLEAR_MEDIA");
        LocalControlReceiver clear_all_mediaLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context,String json){
                // Clearing all media needs no body, so the JSON argument is ignored.
                ResponseResult result = mClearMediaLoController.clearAllMedia(context.getSource(), context.getOrderId());
                // A null result means no response is sent to the local caller.
                if(result != null){
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // The three local commands share their second and third values (4 and 22) and differ in
        // the first; this one has an empty name.
        mILocalControlHandler.inject(clear_all_mediaLocalReceiver, new RequestCommand((byte) 5, (byte) 4, (short) 22, ""));
        LocalControlReceiver clear_all_useless_mediaLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context,String json){
                ResponseResult result = mClearMediaLoController.clearUnusedMedia(context.getSource(), context.getOrderId());
                if(result != null){
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(clear_all_useless_mediaLocalReceiver, new RequestCommand((byte) 17, (byte) 4, (short) 22, ""));
        LocalControlReceiver clear_mediaLocalReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context,String json){
                // Only the selective clear parses the body, turning the JSON into a ClearMediaInfo
                // for the controller.
                ClearMediaInfo data = JsonUtil.fromJson(json, ClearMediaInfo.class);
                ResponseResult result = mClearMediaLoController.clearMedia(data,context.getSource(), context.getOrderId());
                if(result != null){
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // Unlike the two local commands above, this one carries the name CLEAR_MEDIA, matching its
        // JSON-parsing receiver.
        mILocalControlHandler.inject(clear_mediaLocalReceiver, new RequestCommand((byte) 18, (byte) 4, (short) 22, "CLEAR_MEDIA"));
        CloudControlReceiver clear_all_mediaCloudReceiver = new CloudControlReceiver() {
            // The cloud RequestContext is written fully qualified because the local RequestContext
            // import already takes the simple name.
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json){
                ResponseResult result = mClearMediaLoController.clearAllMedia(context.getSource(), context.getOrderId());
                if(result != null){
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // Cloud commands take an int code, a name and a trailing byte that is 4 for all three.
        mICloudControlHandler.inject(clear_all_mediaCloudReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(84148246, "", (byte) 4));
        CloudControlReceiver clear_all_useless_mediaCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json){
                ResponseResult result = mClearMediaLoController.clearUnusedMedia(context.getSource(), context.getOrderId());
                if(result != null){
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mICloudControlHandler.inject(clear_all_useless_mediaCloudReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(285474838, "", (byte) 4));
        CloudControlReceiver clear_mediaCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json){
                ClearMediaInfo data = JsonUtil.fromJson(json, ClearMediaInfo.class);
                ResponseResult result = mClearMediaLoController.clearMedia(data,context.getSource(), context.getOrderId());
                if(result != null){
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // As on the local channel, only the selective clear is named CLEAR_MEDIA.
        mICloudControlHandler.inject(clear_mediaCloudReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(302252054, "CLEAR_MEDIA", (byte) 4));

        // Runs only after all seven receivers are in place; if any lookup or registration above
        // throws, onCreate is never reached.
        mModule.onCreate();
    }
    @Override
    public String getName () {
        // Matches the simple name of the ClearMediaModule class built in init.
        return "ClearMediaModule";
    }
    @Override
    public int getPriority () {
        return 2;
    }

    /**
     * Drops only the module reference; the controller, handler fields and registered receivers are
     * left in place.
     */
    @Override
    public void release () {
        mModule = null;
    }

    @Override
    public int initMode () {
        return 1;
    }

}
