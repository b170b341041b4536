/*
 * Boots the splice feature as a module. init obtains or builds its collaborators and declares
 * which device types support two configuration keys. It then wires events into the controllers:
 * USB plug changes go to a SpliceModule, and HDMI messages go to
 * HdmiSpliceController.receiveSplice. Eight local and cloud commands go to SpliceController, and
 * any non-null ResponseResult is sent back through the handler that took the request. Each
 * receiver first decodes its JSON into a bean with JsonUtil. init assigns every field before
 * registering anything and calls onCreate last; release clears only the module reference.
 */
package nova.android.splicecontrollers;

import android.hardware.usb.UsbDevice;


import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.diskcomponent.external.api.UsbApi;
import nova.android.diskcomponent.external.contract.UsbStatusListener;
import nova.android.hdmicomponent.external.bean.HdmiContext;
import nova.android.hdmicomponent.external.contract.IHdmiInjector;
import nova.android.hdmicomponent.external.contract.IHdmiReceiver;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.spliceservice.external.bean.HdmiSpliceBean;
import nova.android.spliceservice.external.bean.HdmiSpliceParam;
import nova.android.spliceservice.external.bean.ScreenSpliceBean;
import nova.android.toolscomponent.JsonUtil;

public class NovaSpliceModuleProxy implements IModuleSyringe  {
    /**
     * Receives USB plug events and the onCreate call. It is a separate instance from mSpliceModule
     * and is the only field that release clears.
     */
    private SpliceModule mModule;

    // ------------------------------------------------------------ >>public
    public ConfigurationManager mConfigurationManager;


    /**
     * Each public field is assigned once in init, either from NRouter by interface type or as a
     * new instance, and the receivers read these fields every time an event arrives.
     */
    public SpliceModule mSpliceModule;


    public UsbApi mUsbApi;


    public HdmiSpliceController mHdmiSpliceController;


    public IHdmiInjector mIHdmiInjector;


    public SpliceController mSpliceController;


    public ILocalControlHandler mILocalControlHandler;


    public ICloudControlHandler mICloudControlHandler;


    //<< public



    @Override
    public int initMode() {
        return 1;
    }

    @Override
    public String getName() {
        return "SpliceModule";
    }

    @Override
    public int getPriority() {
        return 2;
    }

    /**
     * The order matters. Every field is set before the first registration, because the listeners
     * dereference them when events fire, and onCreate runs only after all receivers are in place.
     */
    @Override
    public void init() {
        // Must be set before the USB listener can fire, or the listener drops plug events.
        mModule = new SpliceModule();

        //<-----依赖Provider赋值--------
             mConfigurationManager= ConfigurationManager.INSTANCE;

             mSpliceModule=new SpliceModule();


             mUsbApi= NRouter.getInstance().navigation(UsbApi.class);


             mHdmiSpliceController=new HdmiSpliceController();


             mIHdmiInjector= NRouter.getInstance().navigation(IHdmiInjector.class);


             mSpliceController=new SpliceController();


             mILocalControlHandler= NRouter.getInstance().navigation(ILocalControlHandler.class);


             mICloudControlHandler= NRouter.getInstance().navigation(ICloudControlHandler.class);


        // The autoSplice list below, with the T40, T50 and T60 variants, is a subset of these
        // ScreenJoint device types.
        mConfigurationManager.injectSupportedType("ScreenConfig.ScreenJoint", DeviceType.T2_4G, DeviceType.T2, DeviceType.T4, DeviceType.T6, DeviceType.T8,
                DeviceType.T4H, DeviceType.T6H, DeviceType.T8H, DeviceType.T40, DeviceType.T50, DeviceType.T60,DeviceType.T50_J, DeviceType.T60_J);

        mConfigurationManager.injectSupportedType("ScreenConfig.autoSplice", DeviceType.T40, DeviceType.T50, DeviceType.T60,DeviceType.T50_J, DeviceType.T60_J);

        // After release sets mModule to null, this listener ignores plug events, since nothing
        // unregisters it.
        UsbStatusListener listener = new UsbStatusListener() {
            @Override
            public void onStatesChanged(int state, UsbDevice device, String info) {
                // only plug states 1 and 2 are forwarded to the module
                SpliceModule module = mModule;
                // mModule is copied into a local once, so a release running between the null check
                // and the call cannot turn the call into a NullPointerException.
                if (module != null && (1 == state || 2 == state)) {
                    module.onUsgStatusChange(state, device);
                }
            }
        };

        mUsbApi.registerPlugStatusChangeListener(listener);

        IHdmiReceiver hdmiReceiver =new IHdmiReceiver(){

            @Override
            public void receive(HdmiContext context, String json) {
                // Each HDMI message is decoded into an HdmiSpliceParam and passed on; nothing is
                // sent back from this receiver.
                mHdmiSpliceController.receiveSplice(JsonUtil.fromJson(json, HdmiSpliceParam.class));
            }

        };

        // The HDMI receiver is registered under a fixed numeric key passed to the injector.
        mIHdmiInjector.inject(268435457, hdmiReceiver);

        LocalControlReceiver localSetListener=new LocalControlReceiver(){
            @Override
            public void onReceive(RequestContext context, String json) {
                // The JSON body becomes a ScreenSpliceBean. A null result from the controller
                // means the local caller gets no response at all.
                ResponseResult setSplice=mSpliceController.setSplice(JsonUtil.fromJson(json, ScreenSpliceBean.class));
                if(null!=setSplice){
                    mILocalControlHandler.response(context,setSplice.statusCode,setSplice.result);
                }
            }
        };

        // Local commands are keyed by two bytes and a short. This set handler uses (0x00, 0x04,
        // 0x0049), the get handler uses 0x05 as the middle byte, and the HDMI pair use 0x01 as the
        // first byte.
        mILocalControlHandler.inject(localSetListener,new RequestCommand((byte)0x00,(byte)0x04,(short)0x0049,""));

        LocalControlReceiver localGetListener=new LocalControlReceiver(){
            @Override
            public void onReceive(RequestContext context, String json) {
                // A get request ignores its JSON body and replies with whatever the controller
                // currently reports.
                ResponseResult getSplice=mSpliceController.getSplice();
                if(null!=getSplice){
                    mILocalControlHandler.response(context,getSplice.statusCode,getSplice.result);
                }
            }
        };

        mILocalControlHandler.inject(localGetListener,new RequestCommand((byte)0x00,(byte)0x05,(short)0x0049,""));

        LocalControlReceiver localSetHdmiListener=new LocalControlReceiver(){
            @Override
            public void onReceive(RequestContext context, String json) {
                // This follows the screen-splice set handler, except that the body is decoded as
                // an HdmiSpliceBean and routed to setHdmiSplice.
                ResponseResult setHdmiSplice=mSpliceController.setHdmiSplice(JsonUtil.fromJson(json, HdmiSpliceBean.class));
                if(null!=setHdmiSplice){
                    mILocalControlHandler.response(context,setHdmiSplice.statusCode,setHdmiSplice.result);
                }
            }
        };

        // (0x01, 0x04, 0x0049) sets the HDMI splice; (0x01, 0x05, 0x0049) below reads it.
        mILocalControlHandler.inject(localSetHdmiListener,new RequestCommand((byte)0x01,(byte)0x04,(short)0x0049,""));

        LocalControlReceiver localGetHdmiListener=new LocalControlReceiver(){
            @Override
            public void onReceive(RequestContext context, String json) {
                ResponseResult getHdmiSplice=mSpliceController.getHdmiSplice();
                if(null!=getHdmiSplice){
                    mILocalControlHandler.response(context,getHdmiSplice.statusCode,getHdmiSplice.result);
                }
            }
        };

        mILocalControlHandler.inject(localGetHdmiListener,new RequestCommand((byte)0x01,(byte)0x05,(short)0x0049,""));

        CloudControlReceiver cloudSetListener=new CloudControlReceiver(){
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                // Cloud requests call the same SpliceController methods as local ones; only the
                // reply path through mICloudControlHandler differs.
                ResponseResult setSplice=mSpliceController.setSplice(JsonUtil.fromJson(json, ScreenSpliceBean.class));
                if(null!= setSplice){
                    mICloudControlHandler.response(context,setSplice.statusCode,setSplice.result);
                }
            }
        };

        // 262217 is (0 << 24) | (4 << 16) | 0x49, which is 262144 + 73, the cloud key for the
        // local (0x00, 0x04, 0x0049) command; the trailing byte repeats 0x04.
        mICloudControlHandler.inject(cloudSetListener, new nova.android.cloudcomponent.external.contract.RequestCommand(262217,"",(byte)0x04));

        CloudControlReceiver cloudGetListener=new CloudControlReceiver(){
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                ResponseResult getSplice=mSpliceController.getSplice();
                if(null!=getSplice){
                    mICloudControlHandler.response(context,getSplice.statusCode,getSplice.result);
                }
            }
        };
        // 327753 is (5 << 16) | 0x49, which is 327680 + 73, matching the local get command (0x00,
        // 0x05, 0x0049).
        mICloudControlHandler.inject(cloudGetListener,new nova.android.cloudcomponent.external.contract.RequestCommand(327753,"",(byte)0x05));

        CloudControlReceiver cloudSetHdmiListener=new CloudControlReceiver(){
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                ResponseResult setHdmiSplice=mSpliceController.setHdmiSplice(JsonUtil.fromJson(json, HdmiSpliceBean.class));
                if(null!= setHdmiSplice){
                    mICloudControlHandler.response(context,setHdmiSplice.statusCode,setHdmiSplice.result);
                }
            }
        };

        // (1 << 24) | (4 << 16) | 0x49, the local (1, 4, 0x49) command.
        mICloudControlHandler.inject(cloudSetHdmiListener,new nova.android.cloudcomponent.external.contract.RequestCommand(17039433,"",(byte)0x04));

        CloudControlReceiver cloudGetHdmiListener=new CloudControlReceiver(){
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                ResponseResult getHdmiSplice=mSpliceController.getHdmiSplice();
                if(null!=getHdmiSplice){
                    mICloudControlHandler.response(context,getHdmiSplice.statusCode,getHdmiSplice.result);
                }
            }
        };

        // 17104969 is 16777216 + 327680 + 73, that is (1 << 24) | (5 << 16) | 0x49, the cloud key
        // for the local HDMI get command (0x01, 0x05, 0x0049).
        mICloudControlHandler.inject(cloudGetHdmiListener,new nova.android.cloudcomponent.external.contract.RequestCommand(17104969,"",(byte)0x05));

        // This runs on mModule, not mSpliceModule, and only after every listener and receiver has
        // been registered.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Once this reference is cleared, the USB listener skips later events, but the HDMI, local
        // and cloud receivers stay registered and keep calling the controllers.
        mModule = null;
    }
}
