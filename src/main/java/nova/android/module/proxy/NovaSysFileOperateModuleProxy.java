/*
 * Exposes file queries and file deletion to the local control channel by handing each request to a
 * SysFileOperateController and sending its result back. init creates the module and controller,
 * fetches the local control handler through NRouter, and registers four receivers on it. Each
 * receiver parses the JSON body into a UrlBean, calls one controller method, and replies through
 * the same handler with the result's status code and payload. The module's onCreate runs only
 * after all four receivers are injected. release clears only the module reference, so the
 * controller and handler fields keep their values.
 */
package nova.android.module.proxy;

import nova.android.commonlibrary.bean.UrlBean;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.sysfilecontroller.SysFileOperateController;
import nova.android.sysfilecontroller.SysFileOperateModule;
import nova.android.toolscomponent.JsonUtil;

public class NovaSysFileOperateModuleProxy implements IModuleSyringe{
    private SysFileOperateModule mModule;
    
    /**
     * Public and shared by every anonymous receiver below; the receivers read these fields when a
     * request arrives, not when they are created.
     */
    public ILocalControlHandler mILocalControlHandler;
    public SysFileOperateController mSysFileOperateController;
    
    @Override public void init() {
        mModule = new SysFileOperateModule();
        
        mSysFileOperateController = new SysFileOperateController();
        
        // Must be fetched before any receiver is built or injected, because both the inject calls
        // and each receiver's reply go through this handler.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);

        
        LocalControlReceiver md5CheckReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String requestBody) {
                ResponseResult ret = mSysFileOperateController.getMd5(JsonUtil.fromJson(requestBody, UrlBean.class));
                // A null result sends no reply at all, so the requester gets no response for that
                // request.
                if (ret != null) {
                    mILocalControlHandler.response(requestContext, ret.statusCode, ret.result);
                }
            }
        };
        // Each receiver gets its own four-part command key; this one and the file-exist receiver
        // differ only in the first byte.
        mILocalControlHandler.inject(md5CheckReceiver, new RequestCommand((byte)1, (byte)5, (short)2, ""));
        
        LocalControlReceiver fileExistReceiver = new LocalControlReceiver() {
            @Override public void onReceive(RequestContext requestContext, String requestBody) {
                ResponseResult ret = mSysFileOperateController.isFileExisted(JsonUtil.fromJson(requestBody, UrlBean.class));
                if (ret != null) {
                    mILocalControlHandler.response(requestContext, ret.statusCode, ret.result);
                }
            }
        };
        mILocalControlHandler.inject(fileExistReceiver, new RequestCommand((byte)2, (byte)5, (short)2, ""));
        
        LocalControlReceiver isDirectoryReceiver = new LocalControlReceiver() {
            @Override public void onReceive(RequestContext requestContext, String requestBody) {
                ResponseResult ret = mSysFileOperateController.isDirectory(JsonUtil.fromJson(requestBody, UrlBean.class));
                if (ret != null) {
                    mILocalControlHandler.response(requestContext, ret.statusCode, ret.result);
                }
            }
        };
        mILocalControlHandler.inject(isDirectoryReceiver, new RequestCommand((byte)4, (byte)5, (short)2, ""));
        
        LocalControlReceiver deleteFileReceiver = new LocalControlReceiver() {
            @Override public void onReceive(RequestContext requestContext, String requestBody) {
                ResponseResult ret = mSysFileOperateController.deleteFile(JsonUtil.fromJson(requestBody, UrlBean.class));
                if (ret != null) {
                    mILocalControlHandler.response(requestContext, ret.statusCode, ret.result);
                }
            }
        };
        // Deletion uses 0 and 3 as its first two values, while the three query receivers above all
        // use 5 as their second value.
        mILocalControlHandler.inject(deleteFileReceiver, new RequestCommand((byte)0, (byte)3, (short)2, ""));
        
        mModule.onCreate();
    }

    /**
     * The controller, the handler and the receivers injected into it are left as they are.
     */
    @Override public void release() {
        mModule = null;
    }

    @Override public String getName() {
        return "SysFileOperateModule";
    }
    
    @Override public int getPriority() {
        // All three proxies in this package return 2 here and 1 from initMode.
        return 2;
    }

    @Override public int initMode() {
        return 1;
    }
}
