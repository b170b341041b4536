/*
 * Wires the revise feature into the module framework. init creates the module and one
 * ReviseLoController, fetches the local and cloud control handlers from NRouter, and registers
 * twelve receivers, six per channel, for start, end, DVI info, upload, window close and
 * upload-path requests. Each receiver calls one controller method and sends the resulting status
 * code and result back through the handler the request arrived on. Only two request kinds read
 * their content, as JSON: ReviseScreenInfo for DVI and DviCoefUploadInfo for upload. Upload also
 * differs because its reply comes through a ResponseListener instead of a returned value.
 * mModule.onCreate runs after every registration.
 */
package nova.android.revisecontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.reviseservice.external.bean.DviCoefUploadInfo;
import nova.android.reviseservice.external.bean.ReviseScreenInfo;
import nova.android.toolscomponent.JsonUtil;

public class NovaReviseModuleProxy implements IModuleSyringe {
    private ReviseModule mModule;
    /**
     * One controller instance is shared by the local and cloud receivers, so both channels drive
     * the same object.
     */
    public ReviseLoController mReviseLoController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    @Override
    public void init() {
        mModule = new ReviseModule();
        mReviseLoController = new ReviseLoController();
        // Both handlers are fetched before any inject call below is made on them.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        LocalControlReceiver reviseStartController = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String content) {
                // Revise start takes no input, so the content is ignored.
                ResponseResult result = mReviseLoController.reviseStart();
                // When the controller returns null, no response is sent for this request. Every
                // receiver in this file that gets a returned result follows the same rule.
                if(result != null) {
                    mILocalControlHandler.response(requestContext,
                            result.statusCode,
                            result.result);
                }
            }
        };
        // Local commands are keyed by two bytes, a short and a group string, which is empty for
        // every revise command. Start registers as first byte 0, second byte 9, under short 60.
        mILocalControlHandler.inject(reviseStartController,
                new RequestCommand((byte) 0,
                        (byte) 9,
                        (short) 60,
                        ""));

        LocalControlReceiver reviseEndController = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String content) {
                // End also ignores its content.
                ResponseResult result = mReviseLoController.reviseEnd();
                if(result != null) {
                    mILocalControlHandler.response(requestContext,
                            result.statusCode,
                            result.result);
                }
            }
        };
        // End registers as 0 and 13 under short 60.
        mILocalControlHandler.inject(reviseEndController,
                new RequestCommand((byte) 0,
                        (byte) 13,
                        (short) 60,
                        ""));

        LocalControlReceiver reviseDviController = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String content) {
                // The DVI request body is JSON, mapped onto ReviseScreenInfo before it is handed
                // to the controller.
                ReviseScreenInfo reviseScreenInfo = JsonUtil.fromJson(content, ReviseScreenInfo.class);
                ResponseResult result = mReviseLoController.reviseDviInfo(reviseScreenInfo);
                if(result != null) {
                    mILocalControlHandler.response(requestContext,
                            result.statusCode,
                            result.result);
                }
            }
        };
        // DVI and upload share second byte 6 and short 60 and differ only in the first byte: 1
        // here and 2 for upload. All other local revise commands use a first byte of 0.
        mILocalControlHandler.inject(reviseDviController,
                new RequestCommand((byte) 1,
                        (byte) 6,
                        (short) 60,
                        ""));

        // The upload reply comes from a listener callback, not a returned value, so the response
        // is sent when the controller invokes that listener.
        LocalControlReceiver reviseUploadController = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String content) {
                // The content is parsed into DviCoefUploadInfo and passed to the controller
                // together with the listener.
                DviCoefUploadInfo dviCoefUploadInfo = JsonUtil.fromJson(content, DviCoefUploadInfo.class);
                mReviseLoController.reviseUploadInfo(dviCoefUploadInfo, new ResponseListener() {
                    // The listener keeps this call's request context, so the reply goes back to
                    // the request that started the upload even if the callback runs after
                    // onReceive has returned.
                    private RequestContext mRequestContext = requestContext;
                    private String Content = content;
                    @Override
                    public void response(ResponseResult result) {
                        // A null result sends nothing, as in the other receivers.
                        if(result != null) {
                            mILocalControlHandler.response(mRequestContext,
                                    result.statusCode,
                                    result.result);
                        }
                    }
                });
            }
        };
        // Upload registers as 2 and 6 under short 60.
        mILocalControlHandler.inject(reviseUploadController,
                new RequestCommand((byte) 2,
                        (byte) 6,
                        (short) 60,
                        ""));
        LocalControlReceiver reviseCloseWindowController = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String content) {
                // Closing the window takes no input from the request.
                ResponseResult result = mReviseLoController.closeWindow();
                if(result != null) {
                    mILocalControlHandler.response(requestContext,
                            result.statusCode,
                            result.result);
                }
            }
        };
        // Close window registers as 0 and 7 under short 60.
        mILocalControlHandler.inject(reviseCloseWindowController,
                new RequestCommand((byte) 0,
                        (byte) 7,
                        (short) 60,
                        ""));

        // The upload-path query takes no input.
        LocalControlReceiver reviseGetUploadPathController = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String content) {
                ResponseResult result = mReviseLoController.getReviseUploadPath();
                if(result != null) {
                    mILocalControlHandler.response(requestContext,
                            result.statusCode,
                            result.result);
                }
            }
        };
        // This is the only revise command registered under short 68, and both of its bytes are 0.
        mILocalControlHandler.inject(reviseGetUploadPathController,
                new RequestCommand((byte) 0,
                        (byte) 0,
                        (short) 68,
                        ""));

        // The cloud receivers mirror the local set one for one. They call the same controller
        // methods but reply through the cloud handler, using its own RequestContext type.
        CloudControlReceiver reviseStartControllerCloud = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                ResponseResult result = mReviseLoController.reviseStart();
                if(result != null) {
                    mICloudControlHandler.response(requestContext,
                            result.statusCode,
                            result.result);
                }
            }
        };
        // A cloud command is an integer id, a group string (empty here as well) and a byte. The
        // byte equals the matching local command's second byte, 9 for start.
        mICloudControlHandler.inject(reviseStartControllerCloud,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        589884,
                        "",
                        (byte) 9));

        CloudControlReceiver reviseEndControllerCloud = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                ResponseResult result = mReviseLoController.reviseEnd();
                if(result != null) {
                    mICloudControlHandler.response(requestContext,
                            result.statusCode,
                            result.result);
                }
            }
        };
        // End uses byte 13, the same as on the local side.
        mICloudControlHandler.inject(reviseEndControllerCloud,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        852028,
                        "",
                        (byte) 13));

        CloudControlReceiver reviseDviControllerCloud = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                // The DVI body is parsed the same way as on the local channel.
                ReviseScreenInfo reviseScreenInfo = JsonUtil.fromJson(content, ReviseScreenInfo.class);
                ResponseResult result = mReviseLoController.reviseDviInfo(reviseScreenInfo);
                if(result != null) {
                    mICloudControlHandler.response(requestContext,
                            result.statusCode,
                            result.result);
                }
            }
        };
        // DVI and upload share byte 6 and the empty group on the cloud side too, so only their
        // integer ids tell them apart.
        mICloudControlHandler.inject(reviseDviControllerCloud,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        17170492,
                        "",
                        (byte) 6));

        CloudControlReceiver reviseUploadControllerCloud = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                DviCoefUploadInfo dviCoefUploadInfo = JsonUtil.fromJson(content, DviCoefUploadInfo.class);
                // Same listener pattern as the local upload, but the reply goes through the cloud
                // handler.
                mReviseLoController.reviseUploadInfo(dviCoefUploadInfo, new ResponseListener() {
                    // Holds the cloud request context for the reply sent from the callback.
                    private nova.android.cloudcomponent.external.contract.RequestContext mRequestContext = requestContext;
                    private String Content = content;
                    @Override
                    public void response(ResponseResult result) {
                        if(result != null) {
                            mICloudControlHandler.response(mRequestContext,
                                    result.statusCode,
                                    result.result);
                        }
                    }
                });
            }
        };
        // Upload's cloud registration also carries byte 6.
        mICloudControlHandler.inject(reviseUploadControllerCloud,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        33947708,
                        "",
                        (byte) 6));

        CloudControlReceiver reviseCloseWindowControllerCloud = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                ResponseResult result = mReviseLoController.closeWindow();
                if(result != null) {
                    mICloudControlHandler.response(requestContext,
                            result.statusCode,
                            result.result);
                }
            }
        };
        // Close window uses byte 7, matching its local second byte.
        mICloudControlHandler.inject(reviseCloseWindowControllerCloud,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        458812,
                        "",
                        (byte) 7));

        CloudControlReceiver reviseGetUploadPathControllerCloud = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String content) {
                // The cloud upload-path query calls the same controller method as the local one.
                ResponseResult result = mReviseLoController.getReviseUploadPath();
                if(result != null) {
                    mICloudControlHandler.response(requestContext,
                            result.statusCode,
                            result.result);
                }
            }
        };
        // The upload-path query is registered with id 68 and byte 0, the same values as the local
        // command's short 68 and its second byte of 0.
        mICloudControlHandler.inject(reviseGetUploadPathControllerCloud,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        68,
                        "",
                        (byte) 0));
        // The module is created only after all twelve receivers are registered.
        mModule.onCreate();
    }

    @Override
    public int initMode() {
        return 1;
    }

    @Override
    public int getPriority() {
        // This module reports priority 2, while the reverse-server module reports 1. Both return
        // init mode 1.
        return 2;
    }

    @Override
    public String getName() {
        return "ReviseModule";
    }

    @Override
    public void release() {
        // Only the module reference is cleared. The controller, the handlers and the existing
        // registrations stay in place.
        mModule = null;
    }
}
