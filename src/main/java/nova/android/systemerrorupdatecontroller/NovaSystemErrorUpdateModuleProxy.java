/*
 * Exposes SystemErrorUpdateController.getSystemError on both the local-session and the cloud
 * control channel. init creates the module and controller, takes the ConfigurationManager
 * singleton, resolves the two handlers through NRouter, records SystemErrorUpdate as supported for
 * every device type, and then registers one receiver per channel. Both receivers parse the request
 * into a SystemErrorType and reply on the handler they came from; onCreate is called last.
 */
package nova.android.systemerrorupdatecontroller;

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
import nova.android.moduleapi.ResponseResult;
import nova.android.systemerrorupdatecontroller.bean.SystemErrorType;
import nova.android.toolscomponent.JsonUtil;

public class NovaSystemErrorUpdateModuleProxy implements IModuleSyringe {
  /**
   * Holds ConfigurationManager.INSTANCE, which init uses only to register the supported type.
   */
  public ConfigurationManager mConfigurationManager;

  public ILocalControlHandler mILocalControlHandler;

  public ICloudControlHandler mICloudControlHandler;

  /**
   * Shared by the local and cloud receivers, so both channels run the same getSystemError code.
   */
  public SystemErrorUpdateController mSystemErrorUpdateController;

  private SystemErrorUpdateModule mModule;

  @Override
  public void init() {
    mModule = new SystemErrorUpdateModule();
    mConfigurationManager = ConfigurationManager.INSTANCE;
    mSystemErrorUpdateController = new SystemErrorUpdateController();
    mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
    mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
    // Done before any receiver is injected, marking this feature supported for DeviceType.ALL
    // under the key SystemErrorUpdate.
    mConfigurationManager.injectSupportedType("SystemErrorUpdate", DeviceType.ALL);
    final LocalControlReceiver getSystemErrorReceiver = new LocalControlReceiver() {
      @Override
      public void onReceive(RequestContext request,String s) {
        // A null ResponseResult means no reply is sent on the local channel.
        ResponseResult responseResult = mSystemErrorUpdateController.getSystemError(JsonUtil.fromJson(s,SystemErrorType.class));
        if(responseResult != null) {
          mILocalControlHandler.response(request,responseResult.statusCode,responseResult.result);
        }
      }
    };
    mILocalControlHandler.inject(getSystemErrorReceiver,new RequestCommand((byte) 1, (byte) 5, (short) 131,""));

    final CloudControlReceiver cloudGetSystemErrorReceiver = new CloudControlReceiver() {
      @Override
      public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext request,String s) {
        ResponseResult responseResult = mSystemErrorUpdateController.getSystemError(JsonUtil.fromJson(s,SystemErrorType.class));
        if(responseResult != null) {
          mICloudControlHandler.response(request,responseResult.statusCode,responseResult.result);
        }
      }
    };
    // The trailing byte 5 matches the second byte of the local command above.
    mICloudControlHandler.inject(cloudGetSystemErrorReceiver,new nova.android.cloudcomponent.external.contract.RequestCommand(17105027,"",(byte) 5));

    mModule.onCreate();
  }

  @Override
  public void release() {
    // Clears only the module; nothing here unregisters the receivers, which use the controller
    // rather than the module.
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
    return "SystemErrorUpdateModule";
  }
}
