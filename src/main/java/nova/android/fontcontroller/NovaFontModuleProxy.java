package nova.android.fontcontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.fontcomonent.external.bean.FontsBean;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;

/**
 * Sets up module [nova.android.fontcontroller.FontModule] and registers its local and cloud command handlers.
 */
public class NovaFontModuleProxy implements IModuleSyringe {
    private FontModule mModule;
    public ConfigurationManager mConfigurationManager;
    public FontLoController mFontLoController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;

    /**
     * Builds the controller and wires each font command to it over both the local and the cloud
     * channel.
     */
    @Override
    public void init() {

        // Create module instance
        mModule = new FontModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mFontLoController = new FontLoController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        // Inject supported-types of function
        mConfigurationManager.injectSupportedType("NEXUSFONT", DeviceType.ALL);
LocalControlReceiver localControlReceiver_cc999846c6055c501d4305c9eb108705 = new LocalControlReceiver() {
@Override
public void onReceive(RequestContext requestContext, String str) {
ResponseResult responseResult;
responseResult = mFontLoController.getFontPath();
// No response is sent when the controller returns null.
if (null != responseResult) {
mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
// The local command pairs with the cloud code 0x00050033 that serves the same call below.
mILocalControlHandler.inject(localControlReceiver_cc999846c6055c501d4305c9eb108705, new RequestCommand((byte) 0x00, (byte) 0x05, (short) 0x33, ""));
LocalControlReceiver localControlReceiver_29d002facedb1583829af12cea61610b = new LocalControlReceiver() {
@Override
public void onReceive(RequestContext requestContext, String str) {
ResponseResult responseResult;
responseResult = mFontLoController.getSupportFonts();
if (null != responseResult) {
mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
mILocalControlHandler.inject(localControlReceiver_29d002facedb1583829af12cea61610b, new RequestCommand((byte) 0x01, (byte) 0x05, (short) 0x33, ""));
LocalControlReceiver localControlReceiver_4f54f5387b16e5d34cb3ee6c2f605b78 = new LocalControlReceiver() {
@Override
public void onReceive(RequestContext requestContext, String str) {
ResponseResult responseResult;
// The request body is parsed as JSON into CustomFonts; a null result gets status 2 from the
// service.
responseResult = mFontLoController.updateFonts(JsonUtil.fromJson(str, FontsBean.CustomFonts.class));
if (null != responseResult) {
mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
mILocalControlHandler.inject(localControlReceiver_4f54f5387b16e5d34cb3ee6c2f605b78, new RequestCommand((byte) 0x02, (byte) 0x08, (short) 0x33, ""));
LocalControlReceiver localControlReceiver_aff198137114c5436b57d00c8c8886e2 = new LocalControlReceiver() {
@Override
public void onReceive(RequestContext requestContext, String str) {
ResponseResult responseResult;
responseResult = mFontLoController.delateFonts(JsonUtil.fromJson(str, FontsBean.CustomFonts.class));
if (null != responseResult) {
mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
// Delete uses sub code 0x03 and update uses 0x08; both share 0x02 and group 0x33.
mILocalControlHandler.inject(localControlReceiver_aff198137114c5436b57d00c8c8886e2, new RequestCommand((byte) 0x02, (byte) 0x03, (short) 0x33, ""));
CloudControlReceiver cloudControlReceiver_7887c2f0eef6774b19fdf2d42ac323fc = new CloudControlReceiver() {
@Override
public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String str) {
ResponseResult responseResult;
responseResult = mFontLoController.getFontPath();
if (null != responseResult) {
mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
// The cloud code packs the local bytes and group into one int, for example 0x00, 0x05, 0x33 gives
// 0x00050033.
mICloudControlHandler.inject(cloudControlReceiver_7887c2f0eef6774b19fdf2d42ac323fc, new nova.android.cloudcomponent.external.contract.RequestCommand(0x00050033, "", (byte) 0x05));
CloudControlReceiver cloudControlReceiver_e5c0f67c30f9a9832d1713e6efdc7413 = new CloudControlReceiver() {
@Override
public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String str) {
ResponseResult responseResult;
responseResult = mFontLoController.getSupportFonts();
if (null != responseResult) {
mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
mICloudControlHandler.inject(cloudControlReceiver_e5c0f67c30f9a9832d1713e6efdc7413, new nova.android.cloudcomponent.external.contract.RequestCommand(0x01050033, "", (byte) 0x05));
CloudControlReceiver cloudControlReceiver_a7a1c8ac44ce57ff442116db6095cacf = new CloudControlReceiver() {
@Override
public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String str) {
ResponseResult responseResult;
responseResult = mFontLoController.updateFonts(JsonUtil.fromJson(str, FontsBean.CustomFonts.class));
if (null != responseResult) {
mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
mICloudControlHandler.inject(cloudControlReceiver_a7a1c8ac44ce57ff442116db6095cacf, new nova.android.cloudcomponent.external.contract.RequestCommand(0x02080033, "", (byte) 0x08));
CloudControlReceiver cloudControlReceiver_4b5beaef7f53b48d44e05081fb326c4c = new CloudControlReceiver() {
@Override
public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String str) {
ResponseResult responseResult;
responseResult = mFontLoController.delateFonts(JsonUtil.fromJson(str, FontsBean.CustomFonts.class));
if (null != responseResult) {
mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
mICloudControlHandler.inject(cloudControlReceiver_4b5beaef7f53b48d44e05081fb326c4c, new nova.android.cloudcomponent.external.contract.RequestCommand(0x02030033, "", (byte) 0x03));


        // onCreate runs only after every handler has been registered.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is dropped; handlers registered in init are not removed here.
        mModule = null;
    }

    @Override
    public String getName() {
        return "FontModule";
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
