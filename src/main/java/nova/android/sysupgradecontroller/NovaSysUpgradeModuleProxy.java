/*
 * Routes system upgrade requests from three sources (the Vnnox service, the local-session channel
 * and the cloud channel) into SysUpgradeLoController, and forwards USB plug events and the Vnnox
 * create event to the module. init builds the module and controller, resolves the handlers, USB
 * API and Vnnox API through NRouter, then registers one Vnnox receiver, two local and two cloud
 * receivers, two USB listeners and one Vnnox status listener. The local and cloud receivers hand
 * the controller a ResponseListener that carries the request context, so the reply reaches the
 * right request whenever the controller answers. mModule.onCreate runs last, and release nulls
 * mModule, which silences the event listeners but not the command receivers.
 */
package nova.android.sysupgradecontroller;

import android.hardware.usb.UsbDevice;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.diskcomponent.external.api.UsbApi;
import nova.android.diskcomponent.external.contract.UsbStatusListener;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;
import nova.android.upgradeservice.external.bean.UpgradeData;
import nova.android.upgradeservice.external.bean.UpgradeInfo;
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver;
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext;
import nova.android.vnnoxservice.external.contract.VnnoxStatusListener;

public class NovaSysUpgradeModuleProxy implements IModuleSyringe {
  public VnnoxServiceApi mVnnoxServiceApi;

  public IVnnoxAncientControlHandler mIVnnoxAncientControlHandler;

  public ILocalControlHandler mILocalControlHandler;

  public ICloudControlHandler mICloudControlHandler;

  public SysUpgradeLoController mSysUpgradeLoController;

  /**
   * A second SysUpgradeModule created in init, separate from mModule; the listeners and onCreate
   * in this class use mModule, not this instance.
   */
  public SysUpgradeModule mSysUpgradeModule;

  public UsbApi mUsbApi;

  /**
   * Read by the USB and Vnnox listeners at event time; release sets it to null, after which those
   * listeners do nothing.
   */
  private SysUpgradeModule mModule;

  @Override
  public void init() {
    mModule = new SysUpgradeModule();
    mSysUpgradeLoController = new SysUpgradeLoController();
    mIVnnoxAncientControlHandler = NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class);
    mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
    mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
    mSysUpgradeModule = new SysUpgradeModule();
    mUsbApi = NRouter.getInstance().navigation(UsbApi.class);
    mVnnoxServiceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
    final VnnoxAncientControlReceiver vnnoxUpdateReceiver = new VnnoxAncientControlReceiver() {
      @Override
      public void onReceive(VnnoxRequestContext context,String s) {
        // The Vnnox path parses an UpgradeInfo rather than UpgradeData and passes only the source,
        // with no order id or listener, so nothing is sent back through a handler here.
        mSysUpgradeLoController
            .upgrade(JsonUtil.fromJson(s,UpgradeInfo.class),context.getSource());
      }
    };
    // Registered by the string command UPDATE instead of a numeric RequestCommand.
    mIVnnoxAncientControlHandler.injectImmediateCommand(vnnoxUpdateReceiver,"UPDATE");

    final LocalControlReceiver handyUpgradeReceiver = new LocalControlReceiver() {
      @Override
      public void onReceive(RequestContext context,String s) {
        // upgradeFromHandy gets the request's source and order id plus a listener built for this
        // one request.
        mSysUpgradeLoController
            .upgradeFromHandy(JsonUtil.fromJson(s,UpgradeData.class),context.getSource(),context.getOrderId(),new ResponseListener() {
          private RequestContext capturedContext;
          private String capturedS;
          
          // An anonymous class cannot declare a constructor, so this init stores the context and
          // returns the listener itself, letting it be built and passed in one expression.
          ResponseListener init(RequestContext requestContext,String s) {
            this.capturedContext = requestContext;
            this.capturedS = s;
            return this;
          }
          
          @Override
          public void response(ResponseResult responseResult) {
            // A null ResponseResult is dropped; otherwise the reply goes to the stored context,
            // not to whatever request arrives next.
            if(responseResult != null) {
              mILocalControlHandler.response(capturedContext,responseResult.statusCode,responseResult.result);
            }
          }
        }.init(context,s));
      }
    };
    // The handy-upgrade and plain-upgrade local commands differ in the first byte (0 vs 1) and in
    // the string, empty here and UPDATE below.
    mILocalControlHandler.inject(handyUpgradeReceiver,new RequestCommand((byte) 0, (byte) 8, (short) 12,""));

    final LocalControlReceiver upgradeReceiver = new LocalControlReceiver() {
      @Override
      public void onReceive(RequestContext context,String s) {
        mSysUpgradeLoController
            .upgrade(JsonUtil.fromJson(s,UpgradeData.class),context.getSource(),context.getOrderId(),new ResponseListener() {
          private RequestContext capturedContext;
          private String capturedS;
          
          ResponseListener init(RequestContext requestContext,String s) {
            this.capturedContext = requestContext;
            this.capturedS = s;
            return this;
          }
          
          @Override
          public void response(ResponseResult responseResult) {
            if(responseResult != null) {
              mILocalControlHandler.response(capturedContext,responseResult.statusCode,responseResult.result);
            }
          }
        }.init(context,s));
      }
    };
    mILocalControlHandler.inject(upgradeReceiver,new RequestCommand((byte) 1, (byte) 8, (short) 12,"UPDATE"));

    // Cloud copies of the two local receivers, typed on the cloud RequestContext and replying
    // through mICloudControlHandler.
    final CloudControlReceiver cloudHandyUpgradeReceiver = new CloudControlReceiver() {
      @Override
      public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String s) {
        mSysUpgradeLoController
            .upgradeFromHandy(JsonUtil.fromJson(s,UpgradeData.class),context.getSource(),context.getOrderId(),new ResponseListener() {
              private nova.android.cloudcomponent.external.contract.RequestContext capturedContext;
              private String capturedS;
              
              ResponseListener init(nova.android.cloudcomponent.external.contract.RequestContext requestContext,String s) {
                this.capturedContext = requestContext;
                this.capturedS = s;
                return this;
              }
              
              @Override
              public void response(ResponseResult responseResult) {
                if(responseResult != null) {
                  mICloudControlHandler.response(capturedContext,responseResult.statusCode,responseResult.result);
                }
              }
            }.init(context,s));
      }
    };
    mICloudControlHandler.inject(cloudHandyUpgradeReceiver,new nova.android.cloudcomponent.external.contract.RequestCommand(524300,"",(byte) 8));

    final CloudControlReceiver cloudUpgradeReceiver = new CloudControlReceiver() {
      @Override
      public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String s) {
        mSysUpgradeLoController
            .upgrade(JsonUtil.fromJson(s,UpgradeData.class),context.getSource(),context.getOrderId(),new ResponseListener() {
              private nova.android.cloudcomponent.external.contract.RequestContext capturedContext;
              private String capturedS;
              
              ResponseListener init(nova.android.cloudcomponent.external.contract.RequestContext requestContext,String s) {
                this.capturedContext = requestContext;
                this.capturedS = s;
                return this;
              }
              
              @Override
              public void response(ResponseResult responseResult) {
                if(responseResult != null) {
                  mICloudControlHandler.response(capturedContext,responseResult.statusCode,responseResult.result);
                }
              }
            }.init(context,s));
      }
    };
    // As on the local side, the plain-upgrade command carries the string UPDATE and the handy one
    // an empty string; both end in byte 8.
    mICloudControlHandler.inject(cloudUpgradeReceiver,new nova.android.cloudcomponent.external.contract.RequestCommand(17301516,"UPDATE",(byte) 8));

    final UsbStatusListener usbPlugInListener = new UsbStatusListener() {
      @Override
      public void onStatesChanged(int status,UsbDevice usbDevice,String s) {
        // Copying the field into a local first means the null check and the call see the same
        // reference, even if release clears mModule in between.
        final SysUpgradeModule module = mModule;
        // Only status 3 triggers plug-in handling; every other status is ignored by this listener.
        if(3 == status && module != null) {
          module.onUDiskPlugIn();
        }
      }
    };
    // Two listeners are registered, so each plug event reaches both; each filters on its own
    // status value, 3 here and 4 below.
    mUsbApi.registerPlugStatusChangeListener(usbPlugInListener);
    final UsbStatusListener usbPlugOutListener = new UsbStatusListener() {
      @Override
      public void onStatesChanged(int status,UsbDevice usbDevice,String s) {
        final SysUpgradeModule module = mModule;
        if(4 == status && module != null) {
          // Once release has nulled mModule, later USB events are ignored here.
          module.onUDiskPlugOut();
        }
      }
    };
    mUsbApi.registerPlugStatusChangeListener(usbPlugOutListener);
    final VnnoxStatusListener vnnoxStatusListener = new VnnoxStatusListener() {
      // Only onCreate is forwarded to the module; the other status callbacks are empty.
      @Override
      public void onCreate() {
        final SysUpgradeModule module = mModule;
        if (module != null) {
          module.onVnnoxCreate();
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
    this.mVnnoxServiceApi.injectVnnoxChangeListener(vnnoxStatusListener);
    // Runs after every receiver and listener is registered.
    mModule.onCreate();
  }

  @Override
  public void release() {
    // Only mModule is cleared; the command receivers keep calling mSysUpgradeLoController, and
    // mSysUpgradeModule is untouched.
    mModule = null;
  }

  @Override
  public String getName() {
    return "SysUpgradeModule";
  }

  @Override
  public int getPriority() {
    return 2;
  }

  @Override
  public int initMode() {
    return 1;
  }
}
