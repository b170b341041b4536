/*
 * Connects the video source feature to the module framework. init first creates a
 * VideoSourceModule and three controllers and looks up the resolution, time, Vnnox, local and
 * cloud services through NRouter. It then records in ConfigurationManager which device types
 * support which video-source and resolution keys, and registers one receiver per command. Each
 * local and cloud receiver parses the JSON body into a bean when its command has one, calls the
 * matching controller method, and replies through the same handler only when the result is
 * non-null. Resolution and long-term time changes go to the private module, which release clears
 * so that later callbacks are dropped.
 */
package nova.android.videosourcecontroller;

import com.google.gson.reflect.TypeToken;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.commonlibrary.bean.OrderIdBean;
import nova.android.commonlibrary.bean.ValueBean;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.timeservice.external.api.TimeChangeApi;
import nova.android.timeservice.external.contract.OnTimeChangeListener;
import nova.android.toolscomponent.JsonUtil;
import nova.android.videosourceservice.external.bean.CurrentSourceOutBean;
import nova.android.videosourceservice.external.bean.CustomDisplayBean;
import nova.android.videosourceservice.external.bean.DisplayModeBean;
import nova.android.videosourceservice.external.bean.EdidInfo;
import nova.android.videosourceservice.external.bean.SetCustomResolutionBean;
import nova.android.videosourceservice.external.bean.VideoControlInfo;
import nova.android.videosourceservice.external.bean.VideoSourceBean;
import nova.android.videosourceservice.external.bean.VideoSourcePolicy;
import nova.android.videosourceservice.external.contract.IResolutionChangedInjector;
import nova.android.videosourceservice.external.contract.IResolutionChangedListener;
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver;
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext;

/**
 * Implements IModuleSyringe. All setup happens in init, release detaches the module from
 * callbacks, and getName, getPriority and initMode return fixed values.
 */
public class NovaVideoSourceModuleProxy implements IModuleSyringe {
  /**
   * Runs the whole setup in one pass. Each handler field is assigned before the first inject call
   * that uses it, and the receivers read these fields when a request arrives.
   */
  @Override
  public void init() {

    // This instance receives the resolution and time callbacks and onCreate. It is a separate
    // object from the one stored in mVideoSourceModule two lines below.
    mModule = new VideoSourceModule();
    mConfigurationManager = ConfigurationManager.INSTANCE;
    mVideoSourceModule = new VideoSourceModule();
    // Resolves service interfaces through NRouter. The resolution injector, time API, Vnnox
    // handler and local and cloud handlers are each used further down to register callbacks.
    mIResolutionChangedInjector = NRouter.getInstance().navigation(IResolutionChangedInjector.class);
    mTimeChangeApi = NRouter.getInstance().navigation(TimeChangeApi.class);
    mVideoSourceAncientController = new VideoSourceAncientController();
    mIVnnoxAncientControlHandler = NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class);
    mVideoSourceResolutionLoController = new VideoSourceResolutionLoController();
    mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
    mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
    mVideoSourceLoController = new VideoSourceLoController();
    // Declares per-key device support. This switch key and the two VideoSource keys that follow
    // list the same thirteen device types. The Input, Output, SourceOutMode and
    // Resolution.IsSupport keys use DeviceType.ALL.
    mConfigurationManager.injectSupportedType("VIDEO_SOURCE_SWITCH",DeviceType.T2,DeviceType.T2_4G,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T6H,DeviceType.T8,DeviceType.T8H,DeviceType.T40,DeviceType.T50,DeviceType.T60,DeviceType.T50_J,DeviceType.T60_J);
    mConfigurationManager.injectSupportedType("VideoSource.IsSupport",DeviceType.T2,DeviceType.T2_4G,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T6H,DeviceType.T8,DeviceType.T8H,DeviceType.T40,DeviceType.T50,DeviceType.T60,DeviceType.T50_J,DeviceType.T60_J);
    mConfigurationManager.injectSupportedType("VideoSource.Hdmi",DeviceType.T2,DeviceType.T2_4G,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T6H,DeviceType.T8,DeviceType.T8H,DeviceType.T40,DeviceType.T50,DeviceType.T60,DeviceType.T50_J,DeviceType.T60_J);
    mConfigurationManager.injectSupportedType("VideoSource.Input.IsSupport",DeviceType.ALL);
    mConfigurationManager.injectSupportedType("VideoSource.Input.Hdmi",DeviceType.ALL);
    mConfigurationManager.injectSupportedType("VideoSource.Output.IsSupport",DeviceType.ALL);
    mConfigurationManager.injectSupportedType("SourceOutMode.IsSupportChangeSourceOutMode",DeviceType.ALL);
    mConfigurationManager.injectSupportedType("Resolution.IsSupport",DeviceType.ALL);
    // HdmiToLvds is marked unsupported for DeviceType.ALL. CustomResolution and
    // Resolution.CustomResolution share one list of eighteen types, so keeping the two lists equal
    // means editing both.
    mConfigurationManager.injectUnsupportedType("VideoSource.Output.HdmiToLvds",DeviceType.ALL);
    mConfigurationManager.injectUnsupportedType("CustomResolution",DeviceType.TCC60,DeviceType.T1_4G,DeviceType.T2_4G,DeviceType.LCD,DeviceType.TCC70,DeviceType.T40,DeviceType.T50,DeviceType.T60,DeviceType.T30,DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T6H,DeviceType.T8,DeviceType.T8H);
    mConfigurationManager.injectUnsupportedType("Resolution.CustomResolution",DeviceType.TCC60,DeviceType.T1_4G,DeviceType.T2_4G,DeviceType.LCD,DeviceType.TCC70,DeviceType.T40,DeviceType.T50,DeviceType.T60,DeviceType.T30,DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T6H,DeviceType.T8,DeviceType.T8H);
    // The recommend, non-list and mode-switching keys list narrower device sets. T30, T40, T50,
    // T60 and their _J types appear in the recommend key while also being in the unsupported
    // CustomResolution lists above.
    mConfigurationManager.injectSupportedType("Resolution.RecommendCustomResolution",DeviceType.T40,DeviceType.T50,DeviceType.T60,DeviceType.T30,DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,DeviceType.T10,DeviceType.LCB2K,DeviceType.LCB4K);
    mConfigurationManager.injectSupportedType("Resolution.Resolution_Non_List",DeviceType.LCD,DeviceType.T10);
    mConfigurationManager.injectSupportedType("Resolution.CustomVideoSourceModeSwitching",DeviceType.LCB2K,DeviceType.LCB4K);
    // Forwards the three ints unchanged to mModule. Copying the field into a local first means a
    // release between the null check and the call cannot make the call dereference null.
    IResolutionChangedListener resolutionChangedListener = new IResolutionChangedListener(){
      @Override
      public void onResolutionChanged(int first, int second, int third){
      VideoSourceModule module = mModule;
      if (module != null) {
        module.onResolutionChanged(first, second, third);
      }
    }
  }
;
// Registers the listener together with a one-element int array holding 0.
mIResolutionChangedInjector.inject(new int[]{0},resolutionChangedListener);

    // Only long-term time changes reach the module, and the time value itself is not passed on.
    // Time-zone and short-term changes are accepted and ignored.
    OnTimeChangeListener timeChangeListener = new OnTimeChangeListener(){
      @Override
      public void onTimeChangedInLongTerm(long time){
      VideoSourceModule module = mModule;
      if (module != null) {
        module.onTimeChangedInLongTerm();
      }
    }
    @Override
    public void onTimeZoneChanged(String timeZone){
    }
    @Override
    public void onTimeChangedInShortTerm(long time){
    }
  };
  // No listener registered in this class is removed in release. After release, these callbacks
  // rely on the mModule null check.
  mTimeChangeApi.addTimeChangedListener(timeChangeListener);

  // Both immediate Vnnox receivers ignore the content string and pass only the request context's
  // source to the ancient controller. INTERNAL_VIDEO_SOURCE goes to setInsideVideoSource and
  // EXTERNAL_VIDEO_SOURCE goes to setHdmiVideoSource.
  mIVnnoxAncientControlHandler.injectImmediateCommand(new VnnoxAncientControlReceiver() {
  @Override
  public void onReceive(VnnoxRequestContext context, String content) {
    mVideoSourceAncientController.setInsideVideoSource(context.getSource());
  }
},"INTERNAL_VIDEO_SOURCE");
mIVnnoxAncientControlHandler.injectImmediateCommand(new VnnoxAncientControlReceiver() {
  @Override
  public void onReceive(VnnoxRequestContext context, String content) {
    mVideoSourceAncientController.setHdmiVideoSource(context.getSource());
  }
},"EXTERNAL_VIDEO_SOURCE");
// For the VIDEO_SOURCE_SWITCH policy command, the JSON content is parsed into the controller's
// nested ThePolicyForCompatibleAncient type. The parsed object is handed straight to setPolicy.
mIVnnoxAncientControlHandler.injectPolicyCommand(new VnnoxAncientControlReceiver() {
  @Override
  public void onReceive(VnnoxRequestContext context, String content) {
    VideoSourceAncientController.Companion.ThePolicyForCompatibleAncient mVideoSourcePolicy = JsonUtil.fromJson(content,VideoSourceAncientController.Companion.ThePolicyForCompatibleAncient.class);
    mVideoSourceAncientController.setPolicy(mVideoSourcePolicy);
  }
},"VIDEO_SOURCE_SWITCH");

// All local receivers follow one shape. They parse the body if the command takes one, call a
// controller, and reply with its status code and result only when the result is non-null. When the
// result is null, this receiver sends no reply.
LocalControlReceiver localGetHDMIResolutionFromEDID=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.getHDMIResolutionFromEDID();
    if (mResponseResult!=null) {
            mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
          }
}
}
;
// Local commands are keyed by two bytes, a short and a tag string. This one is (2, 5, 39) with an
// empty tag, and the EDID setter registered next differs only in its second byte, 4.
mILocalControlHandler.inject(localGetHDMIResolutionFromEDID,new RequestCommand((byte) 2,(byte) 5,(short) 39,""));

LocalControlReceiver localSetHDMIResolutionToEDID=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    // The setter receives both the parsed EdidInfo and the request context's source value.
    EdidInfo targetModel = JsonUtil.fromJson(content,EdidInfo.class);
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.setHDMIResolutionToEDID(targetModel ,context.getSource());
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mILocalControlHandler.inject(localSetHDMIResolutionToEDID,new RequestCommand((byte) 2,(byte) 4,(short) 39,""));

LocalControlReceiver localGetSupportResolution=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    DisplayModeBean targetModel = JsonUtil.fromJson(content,DisplayModeBean.class);
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.getSupportResolution(targetModel);
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
// The resolution commands use 22 as the short, where the EDID, recommendation and adaptation
// commands use 39. That short is what separates set inside resolution at (7, 4, 22) from set
// resolution adaptation at (7, 4, 39).
mILocalControlHandler.inject(localGetSupportResolution,new RequestCommand((byte) 8,(byte) 5,(short) 22,""));

LocalControlReceiver localSetInsideResolution=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    DisplayModeBean targetModel = JsonUtil.fromJson(content,DisplayModeBean.class);
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.setInsideResolution(targetModel);
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mILocalControlHandler.inject(localSetInsideResolution,new RequestCommand((byte) 7,(byte) 4,(short) 22,""));

LocalControlReceiver localGetInsideCurrentResolution=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    // Unlike the getters that take no body, this read parses the body into a DisplayModeBean and
    // passes it on.
    DisplayModeBean targetModel = JsonUtil.fromJson(content,DisplayModeBean.class);
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.getInsideCurrentResolution(targetModel);
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mILocalControlHandler.inject(localGetInsideCurrentResolution,new RequestCommand((byte) 7,(byte) 5,(short) 22,""));

LocalControlReceiver localSetInsideCustomResolution=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    // The custom resolution command uses first byte 16. It is registered on every device; the
    // receiver makes no ConfigurationManager check of its own.
    CustomDisplayBean targetModel = JsonUtil.fromJson(content,CustomDisplayBean.class);
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.setInsideCustomResolution(targetModel);
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mILocalControlHandler.inject(localSetInsideCustomResolution,new RequestCommand((byte) 16,(byte) 4,(short) 22,""));

LocalControlReceiver localGetHdmiOutEnable=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.getHdmiOutEnable();
    if (mResponseResult!=null) {
            mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
          }
}
}
;
mILocalControlHandler.inject(localGetHdmiOutEnable,new RequestCommand((byte) 4,(byte) 5,(short) 22,""));

LocalControlReceiver localSetHdmiOutEnable=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    // ValueBean is generic, so the Gson TypeToken subclass carries the full ValueBean<Integer>
    // type. Passing ValueBean.class would lose the Integer argument, and Gson would fill the value
    // with its default number type.
    ValueBean<Integer> targetModel = JsonUtil.fromJson(content,new TypeToken<ValueBean<Integer>>(){
    }
    .getType());
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.setHdmiOutEnable(targetModel);
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mILocalControlHandler.inject(localSetHdmiOutEnable,new RequestCommand((byte) 4,(byte) 4,(short) 22,""));

LocalControlReceiver localCalculateRecommendedResolution=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    SetCustomResolutionBean targetModel = JsonUtil.fromJson(content,SetCustomResolutionBean.class);
    // The recommended-resolution calculation is registered with second byte 4, like the setters,
    // at (6, 4, 39).
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.calculateRecommendedResolution(targetModel);
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mILocalControlHandler.inject(localCalculateRecommendedResolution,new RequestCommand((byte) 6,(byte) 4,(short) 39,""));

LocalControlReceiver localSetResolutionAdaptation=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    ValueBean<Integer> targetModel = JsonUtil.fromJson(content,new TypeToken<ValueBean<Integer>>(){
    }
    .getType());
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.setResolutionAdaptation(targetModel);
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mILocalControlHandler.inject(localSetResolutionAdaptation,new RequestCommand((byte) 7,(byte) 4,(short) 39,""));

LocalControlReceiver localGetResolutionAdaptation=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.getResolutionAdaptation();
    if (mResponseResult!=null) {
            mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
          }
}
}
;
mILocalControlHandler.inject(localGetResolutionAdaptation,new RequestCommand((byte) 7,(byte) 5,(short) 39,""));

// Cloud receivers mirror the local ones but reply through the cloud handler. They take the cloud
// package's RequestContext, which is why that type is written with its full package name.
CloudControlReceiver cloudGetHDMIResolutionFromEDID=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.getHDMIResolutionFromEDID();
    if (mResponseResult!=null) {
            mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
          }
}
}
;
// A cloud command takes one int id, a tag and a byte. The id packs the local triple as first byte
// << 24 | second byte << 16 | short, so (2, 5, 39) gives 33554432 + 327680 + 39 = 33882151. The
// trailing byte repeats the second byte, 5.
mICloudControlHandler.inject(cloudGetHDMIResolutionFromEDID,new nova.android.cloudcomponent.external.contract.RequestCommand(33882151,"",(byte) 5));

CloudControlReceiver cloudSetHDMIResolutionToEDID=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    EdidInfo targetModel = JsonUtil.fromJson(content,EdidInfo.class);
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.setHDMIResolutionToEDID(targetModel ,context.getSource());
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mICloudControlHandler.inject(cloudSetHDMIResolutionToEDID,new nova.android.cloudcomponent.external.contract.RequestCommand(33816615,"",(byte) 4));

CloudControlReceiver cloudGetSupportResolution=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    DisplayModeBean targetModel = JsonUtil.fromJson(content,DisplayModeBean.class);
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.getSupportResolution(targetModel);
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
// Worked example for a command whose short is 22: (8, 5, 22) packs to 134217728 + 327680 + 22 =
// 134545430.
mICloudControlHandler.inject(cloudGetSupportResolution,new nova.android.cloudcomponent.external.contract.RequestCommand(134545430,"",(byte) 5));

CloudControlReceiver cloudSetInsideResolution=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    DisplayModeBean targetModel = JsonUtil.fromJson(content,DisplayModeBean.class);
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.setInsideResolution(targetModel);
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mICloudControlHandler.inject(cloudSetInsideResolution,new nova.android.cloudcomponent.external.contract.RequestCommand(117702678,"",(byte) 4));

CloudControlReceiver cloudGetInsideCurrentResolution=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    DisplayModeBean targetModel = JsonUtil.fromJson(content,DisplayModeBean.class);
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.getInsideCurrentResolution(targetModel);
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mICloudControlHandler.inject(cloudGetInsideCurrentResolution,new nova.android.cloudcomponent.external.contract.RequestCommand(117768214,"",(byte) 5));

CloudControlReceiver cloudSetInsideCustomResolution=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    CustomDisplayBean targetModel = JsonUtil.fromJson(content,CustomDisplayBean.class);
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.setInsideCustomResolution(targetModel);
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
// (16, 4, 22) packs to 268435456 + 262144 + 22 = 268697622, and the trailing byte is again the
// second byte, 4.
mICloudControlHandler.inject(cloudSetInsideCustomResolution,new nova.android.cloudcomponent.external.contract.RequestCommand(268697622,"",(byte) 4));

CloudControlReceiver cloudGetHdmiOutEnable=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.getHdmiOutEnable();
    if (mResponseResult!=null) {
            mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
          }
}
}
;
mICloudControlHandler.inject(cloudGetHdmiOutEnable,new nova.android.cloudcomponent.external.contract.RequestCommand(67436566,"",(byte) 5));

CloudControlReceiver cloudSetHdmiOutEnable=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    ValueBean<Integer> targetModel = JsonUtil.fromJson(content,new TypeToken<ValueBean<Integer>>(){
    }
    .getType());
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.setHdmiOutEnable(targetModel);
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
// This id packs (4, 4, 22) as 67371030, and the output-mode setter's (4, 4, 39) packs as 67371047.
// They differ only in the low bits, so the short must stay distinct when commands are added.
mICloudControlHandler.inject(cloudSetHdmiOutEnable,new nova.android.cloudcomponent.external.contract.RequestCommand(67371030,"",(byte) 4));

CloudControlReceiver cloudCalculateRecommendedResolution=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    SetCustomResolutionBean targetModel = JsonUtil.fromJson(content,SetCustomResolutionBean.class);
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.calculateRecommendedResolution(targetModel);
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mICloudControlHandler.inject(cloudCalculateRecommendedResolution,new nova.android.cloudcomponent.external.contract.RequestCommand(100925479,"",(byte) 4));

CloudControlReceiver cloudSetResolutionAdaptation=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    ValueBean<Integer> targetModel = JsonUtil.fromJson(content,new TypeToken<ValueBean<Integer>>(){
    }
    .getType());
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.setResolutionAdaptation(targetModel);
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
// Set adaptation (117702695) and set inside resolution (117702678) likewise differ only by 39 − 22
// = 17.
mICloudControlHandler.inject(cloudSetResolutionAdaptation,new nova.android.cloudcomponent.external.contract.RequestCommand(117702695,"",(byte) 4));

CloudControlReceiver cloudGetResolutionAdaptation=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    ResponseResult mResponseResult = mVideoSourceResolutionLoController.getResolutionAdaptation();
    if (mResponseResult!=null) {
            mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
          }
}
}
;
mICloudControlHandler.inject(cloudGetResolutionAdaptation,new nova.android.cloudcomponent.external.contract.RequestCommand(117768231,"",(byte) 5));

// From here on, handlers go to the video source controller instead of the resolution controller.
// Most of these setters pass the parsed bean plus the request source.
LocalControlReceiver localSetVideoSourceInfoByOldProtocol=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    VideoControlInfo targetModel = JsonUtil.fromJson(content,VideoControlInfo.class);
    ResponseResult mResponseResult = mVideoSourceLoController.setVideoSourceInfoByOldProtocol(targetModel ,context.getSource());
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mILocalControlHandler.inject(localSetVideoSourceInfoByOldProtocol,new RequestCommand((byte) 1,(byte) 4,(short) 39,""));

LocalControlReceiver localGetVideoSourceInfoByOldProtocol=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    ResponseResult mResponseResult = mVideoSourceLoController.getVideoSourceInfoByOldProtocol();
    if (mResponseResult!=null) {
            mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
          }
}
}
;
mILocalControlHandler.inject(localGetVideoSourceInfoByOldProtocol,new RequestCommand((byte) 1,(byte) 5,(short) 39,""));

LocalControlReceiver localGetVideoSource=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    OrderIdBean targetModel = JsonUtil.fromJson(content,OrderIdBean.class);
    ResponseResult mResponseResult = mVideoSourceLoController.getVideoSource(targetModel);
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
// The manual-switch get and set carry the tag VIDEO_SOURCE_SWITCH_MANUAL, and their cloud
// registrations pass the same tag.
mILocalControlHandler.inject(localGetVideoSource,new RequestCommand((byte) 5,(byte) 5,(short) 39,"VIDEO_SOURCE_SWITCH_MANUAL"));

LocalControlReceiver localSetVideoSource=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    VideoSourceBean targetModel = JsonUtil.fromJson(content,VideoSourceBean.class);
    ResponseResult mResponseResult = mVideoSourceLoController.setVideoSource(targetModel ,context.getSource());
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mILocalControlHandler.inject(localSetVideoSource,new RequestCommand((byte) 5,(byte) 4,(short) 39,"VIDEO_SOURCE_SWITCH_MANUAL"));

LocalControlReceiver localGetVideoSourcePolicy=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    OrderIdBean targetModel = JsonUtil.fromJson(content,OrderIdBean.class);
    ResponseResult mResponseResult = mVideoSourceLoController.getVideoSourcePolicy(targetModel);
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
// Policy commands use (3, x, 39) and carry VIDEO_SOURCE_SWITCH_POLICY. This read takes an
// OrderIdBean, like the manual-switch get.
mILocalControlHandler.inject(localGetVideoSourcePolicy,new RequestCommand((byte) 3,(byte) 5,(short) 39,"VIDEO_SOURCE_SWITCH_POLICY"));

LocalControlReceiver localSetVideoSourcePolicy=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    VideoSourcePolicy targetModel = JsonUtil.fromJson(content,VideoSourcePolicy.class);
    ResponseResult mResponseResult = mVideoSourceLoController.setVideoSourcePolicy(targetModel ,context.getSource());
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mILocalControlHandler.inject(localSetVideoSourcePolicy,new RequestCommand((byte) 3,(byte) 4,(short) 39,"VIDEO_SOURCE_SWITCH_POLICY"));

LocalControlReceiver localSetVideoSourceOutputMode=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    CurrentSourceOutBean targetModel = JsonUtil.fromJson(content,CurrentSourceOutBean.class);
    // Among the video source controller setters, only this one does not pass the request source.
    ResponseResult mResponseResult = mVideoSourceLoController.setVideoSourceOutputMode(targetModel );
    if (mResponseResult!=null) {
      mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mILocalControlHandler.inject(localSetVideoSourceOutputMode,new RequestCommand((byte) 4,(byte) 4,(short) 39,"POLICY_SOURCE_OUT_MODE"));

LocalControlReceiver localGetVideoSourceOutputMode=new LocalControlReceiver(){
  @Override
  public void onReceive(RequestContext context,String content){
    // The output-mode read parses no body and passes the request source to the controller instead.
    ResponseResult mResponseResult = mVideoSourceLoController.getVideoSourceOutputMode(context.getSource());
    if (mResponseResult!=null) {
            mILocalControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
          }
}
}
;
mILocalControlHandler.inject(localGetVideoSourceOutputMode,new RequestCommand((byte) 4,(byte) 5,(short) 39,"POLICY_SOURCE_OUT_MODE"));

CloudControlReceiver cloudSetVideoSourceInfoByOldProtocol=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    VideoControlInfo targetModel = JsonUtil.fromJson(content,VideoControlInfo.class);
    ResponseResult mResponseResult = mVideoSourceLoController.setVideoSourceInfoByOldProtocol(targetModel ,context.getSource());
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
// The ids of this cloud pair are those of the local (1, 4, 39) and (1, 5, 39) commands.
mICloudControlHandler.inject(cloudSetVideoSourceInfoByOldProtocol,new nova.android.cloudcomponent.external.contract.RequestCommand(17039399,"",(byte) 4));

CloudControlReceiver cloudGetVideoSourceInfoByOldProtocol=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    ResponseResult mResponseResult = mVideoSourceLoController.getVideoSourceInfoByOldProtocol();
    if (mResponseResult!=null) {
            mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
          }
}
}
;
mICloudControlHandler.inject(cloudGetVideoSourceInfoByOldProtocol,new nova.android.cloudcomponent.external.contract.RequestCommand(17104935,"",(byte) 5));

CloudControlReceiver cloudGetVideoSource=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    OrderIdBean targetModel = JsonUtil.fromJson(content,OrderIdBean.class);
    ResponseResult mResponseResult = mVideoSourceLoController.getVideoSource(targetModel);
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
// 84213799 packs (5, 5, 39): 83886080 + 327680 + 39. The manual tag is passed as the second
// argument here rather than last.
mICloudControlHandler.inject(cloudGetVideoSource,new nova.android.cloudcomponent.external.contract.RequestCommand(84213799,"VIDEO_SOURCE_SWITCH_MANUAL",(byte) 5));

CloudControlReceiver cloudSetVideoSource=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    VideoSourceBean targetModel = JsonUtil.fromJson(content,VideoSourceBean.class);
    ResponseResult mResponseResult = mVideoSourceLoController.setVideoSource(targetModel ,context.getSource());
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mICloudControlHandler.inject(cloudSetVideoSource,new nova.android.cloudcomponent.external.contract.RequestCommand(84148263,"VIDEO_SOURCE_SWITCH_MANUAL",(byte) 4));

CloudControlReceiver cloudGetVideoSourcePolicy=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    OrderIdBean targetModel = JsonUtil.fromJson(content,OrderIdBean.class);
    ResponseResult mResponseResult = mVideoSourceLoController.getVideoSourcePolicy(targetModel);
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
// 50659367 packs (3, 5, 39): 50331648 + 327680 + 39.
mICloudControlHandler.inject(cloudGetVideoSourcePolicy,new nova.android.cloudcomponent.external.contract.RequestCommand(50659367,"VIDEO_SOURCE_SWITCH_POLICY",(byte) 5));

CloudControlReceiver cloudSetVideoSourcePolicy=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    VideoSourcePolicy targetModel = JsonUtil.fromJson(content,VideoSourcePolicy.class);
    ResponseResult mResponseResult = mVideoSourceLoController.setVideoSourcePolicy(targetModel ,context.getSource());
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mICloudControlHandler.inject(cloudSetVideoSourcePolicy,new nova.android.cloudcomponent.external.contract.RequestCommand(50593831,"VIDEO_SOURCE_SWITCH_POLICY",(byte) 4));

CloudControlReceiver cloudSetVideoSourceOutputMode=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    CurrentSourceOutBean targetModel = JsonUtil.fromJson(content,CurrentSourceOutBean.class);
    ResponseResult mResponseResult = mVideoSourceLoController.setVideoSourceOutputMode(targetModel );
    if (mResponseResult!=null) {
      mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
    }
  }
}
;
mICloudControlHandler.inject(cloudSetVideoSourceOutputMode,new nova.android.cloudcomponent.external.contract.RequestCommand(67371047,"POLICY_SOURCE_OUT_MODE",(byte) 4));

CloudControlReceiver cloudGetVideoSourceOutputMode=new CloudControlReceiver(){
  @Override
  public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context,String content){
    ResponseResult mResponseResult = mVideoSourceLoController.getVideoSourceOutputMode(context.getSource());
    if (mResponseResult!=null) {
            mICloudControlHandler.response(context,mResponseResult.statusCode,mResponseResult.result);
          }
}
}
;
// 67436583 packs (4, 5, 39). With this line, every local command registered in init has a cloud
// registration with the packed id, the same tag and its second byte.
mICloudControlHandler.inject(cloudGetVideoSourceOutputMode,new nova.android.cloudcomponent.external.contract.RequestCommand(67436583,"POLICY_SOURCE_OUT_MODE",(byte) 5));

// Called last, once mModule exists and every listener and receiver above has been registered.
mModule.onCreate();
  }

  /**
   * Only clears mModule, so the resolution and time listeners stop forwarding. The Vnnox, local
   * and cloud receivers do not read mModule, so they keep calling the controllers; the other
   * fields are left as they are.
   */
  @Override
  public void release() {
    mModule = null;
  }

  /**
   * Fixed module name returned to the framework.
   */
  @Override
  public String getName() {
    return "VideoSourceModule";
  }

  /**
   * Fixed priority here and fixed init mode below; both are constants read through IModuleSyringe.
   */
  @Override
  public int getPriority() {
    return 2;
  }

  @Override
  public int initMode() {
    return 1;
  }

  /**
   * Public fields that are null until init assigns them. The anonymous receivers read these fields
   * each time they run instead of capturing their values, so reassigning one redirects later
   * requests.
   */
  public ConfigurationManager mConfigurationManager;
/**
 * A VideoSourceModule distinct from mModule, which release does not clear.
 */
public VideoSourceModule mVideoSourceModule;
public IResolutionChangedInjector mIResolutionChangedInjector;
public TimeChangeApi mTimeChangeApi;
public VideoSourceAncientController mVideoSourceAncientController;
public IVnnoxAncientControlHandler mIVnnoxAncientControlHandler;
public VideoSourceResolutionLoController mVideoSourceResolutionLoController;
public ILocalControlHandler mILocalControlHandler;
public ICloudControlHandler mICloudControlHandler;
public VideoSourceLoController mVideoSourceLoController;

  /**
   * The module that the callbacks and onCreate go to. release sets it to null, and the callbacks
   * copy it into a local before checking it.
   */
  private VideoSourceModule mModule;
}
