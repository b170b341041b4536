/*
 * Connects the file checks and deletion in SysFileOperateController to two request channels, the
 * local-session control handler and the cloud control handler. init creates the module and
 * controller, resolves both handlers through NRouter, and registers four receivers on each
 * channel: getMd5, isFileExisted, isDirectory and deleteFile. Every receiver parses the request
 * string into a UrlBean with JsonUtil, calls the matching controller method and replies with its
 * status code and result on the handler the request came from. The module's onCreate runs only
 * after all eight registrations.
 */
package nova.android.sysfilecontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.commonlibrary.bean.UrlBean;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;

/**
 * As an IModuleSyringe, all setup happens in init; release, initMode, getPriority and getName only
 * clear a field or return constants.
 */
public class NovaSysFileOperateModuleProxy implements IModuleSyringe {
  /**
   * Set in init before any receiver is injected; used both to register the local receivers and to
   * send their replies.
   */
  public ILocalControlHandler mILocalControlHandler;

  /**
   * Cloud counterpart of mILocalControlHandler: it registers the cloud receivers and carries their
   * replies.
   */
  public ICloudControlHandler mICloudControlHandler;

  /**
   * One controller instance shared by all eight receivers, so a local and a cloud request for the
   * same operation run the same code.
   */
  public SysFileOperateController mSysFileOperateController;

  /**
   * Only this reference is cleared by release; the receivers never read it.
   */
  private SysFileOperateModule mModule;

  @Override
  public void init() {
    mModule = new SysFileOperateModule();
    mSysFileOperateController = new SysFileOperateController();
    mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
    mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
    final LocalControlReceiver getMd5Receiver = new LocalControlReceiver() {
      @Override
      public void onReceive(RequestContext request,String s) {
        // A null ResponseResult skips the reply entirely, so the requester receives nothing for
        // that request; a non-null one is forwarded unchanged.
        ResponseResult responseResult = mSysFileOperateController.getMd5(JsonUtil.fromJson(s,UrlBean.class));
        if(responseResult != null) {
          mILocalControlHandler.response(request,responseResult.statusCode,responseResult.result);
        }
      }
    };
    // The local command for each operation is a distinct byte/byte/short tuple with an empty
    // string; the three query operations share the second byte 5 and the short 2, while deleteFile
    // uses second byte 3.
    mILocalControlHandler.inject(getMd5Receiver,new RequestCommand((byte) 1, (byte) 5, (short) 2,""));

    final LocalControlReceiver isFileExistedReceiver = new LocalControlReceiver() {
      @Override
      public void onReceive(RequestContext request,String s) {
        ResponseResult responseResult = mSysFileOperateController.isFileExisted(JsonUtil.fromJson(s,UrlBean.class));
        if(responseResult != null) {
          mILocalControlHandler.response(request,responseResult.statusCode,responseResult.result);
        }
      }
    };
    mILocalControlHandler.inject(isFileExistedReceiver,new RequestCommand((byte) 2, (byte) 5, (short) 2,""));

    final LocalControlReceiver isDirectoryReceiver = new LocalControlReceiver() {
      @Override
      public void onReceive(RequestContext request,String s) {
        ResponseResult responseResult = mSysFileOperateController.isDirectory(JsonUtil.fromJson(s,UrlBean.class));
        if(responseResult != null) {
          mILocalControlHandler.response(request,responseResult.statusCode,responseResult.result);
        }
      }
    };
    mILocalControlHandler.inject(isDirectoryReceiver,new RequestCommand((byte) 4, (byte) 5, (short) 2,""));

    final LocalControlReceiver deleteFileReceiver = new LocalControlReceiver() {
      @Override
      public void onReceive(RequestContext request,String s) {
        ResponseResult responseResult = mSysFileOperateController.deleteFile(JsonUtil.fromJson(s,UrlBean.class));
        if(responseResult != null) {
          mILocalControlHandler.response(request,responseResult.statusCode,responseResult.result);
        }
      }
    };
    mILocalControlHandler.inject(deleteFileReceiver,new RequestCommand((byte) 0, (byte) 3, (short) 2,""));

    // Same controller calls as the local receivers, but typed on the cloud package's
    // RequestContext and answering through mICloudControlHandler.
    final CloudControlReceiver cloudGetMd5Receiver = new CloudControlReceiver() {
      @Override
      public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext request,String s) {
        ResponseResult responseResult = mSysFileOperateController.getMd5(JsonUtil.fromJson(s,UrlBean.class));
        if(responseResult != null) {
          mICloudControlHandler.response(request,responseResult.statusCode,responseResult.result);
        }
      }
    };
    // Cloud commands take an int code, a string and a byte; that byte equals the second byte of
    // the local command for the same operation, 5 here and 3 for deleteFile.
    mICloudControlHandler.inject(cloudGetMd5Receiver,new nova.android.cloudcomponent.external.contract.RequestCommand(17104898,"",(byte) 5));

    final CloudControlReceiver cloudIsFileExistedReceiver = new CloudControlReceiver() {
      @Override
      public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext request,String s) {
        ResponseResult responseResult = mSysFileOperateController.isFileExisted(JsonUtil.fromJson(s,UrlBean.class));
        if(responseResult != null) {
          mICloudControlHandler.response(request,responseResult.statusCode,responseResult.result);
        }
      }
    };
    mICloudControlHandler.inject(cloudIsFileExistedReceiver,new nova.android.cloudcomponent.external.contract.RequestCommand(33882114,"",(byte) 5));

    final CloudControlReceiver cloudIsDirectoryReceiver = new CloudControlReceiver() {
      @Override
      public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext request,String s) {
        ResponseResult responseResult = mSysFileOperateController.isDirectory(JsonUtil.fromJson(s,UrlBean.class));
        if(responseResult != null) {
          mICloudControlHandler.response(request,responseResult.statusCode,responseResult.result);
        }
      }
    };
    mICloudControlHandler.inject(cloudIsDirectoryReceiver,new nova.android.cloudcomponent.external.contract.RequestCommand(67436546,"",(byte) 5));

    final CloudControlReceiver cloudDeleteFileReceiver = new CloudControlReceiver() {
      @Override
      public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext request,String s) {
        ResponseResult responseResult = mSysFileOperateController.deleteFile(JsonUtil.fromJson(s,UrlBean.class));
        if(responseResult != null) {
          mICloudControlHandler.response(request,responseResult.statusCode,responseResult.result);
        }
      }
    };
    mICloudControlHandler.inject(cloudDeleteFileReceiver,new nova.android.cloudcomponent.external.contract.RequestCommand(196610,"",(byte) 3));

    // Called after the receivers are registered, as the last step of init.
    mModule.onCreate();
  }

  @Override
  public void release() {
    mModule = null;
  }

  @Override
  public int initMode() {
    return 1;
  }

  @Override
  public int getPriority() {
    return 2;
  }

  @Override
  public String getName() {
    // A literal, not derived from SysFileOperateModule, so renaming the class leaves this name
    // unchanged.
    return "SysFileOperateModule";
  }
}
