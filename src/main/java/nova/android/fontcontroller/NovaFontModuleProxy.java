/*
 * Wires the font feature into the local and cloud command channels. init creates the module and a
 * controller, gets both handlers from NRouter, and marks NEXUSFONT as supported on all device
 * types. It then registers four receivers on each channel, for the path, supported fonts, update
 * and delete. onCreate runs last, after every receiver is in place. Each receiver calls the
 * matching controller method and replies through its own handler only when the result is not null.
 */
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
    /**
     * release clears only this field; the controller and the handlers stay referenced.
     */
    private FontModule mModule;
    public ConfigurationManager mConfigurationManager;
    public FontLoController mFontLoController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;

    @Override
    public void init() {

        // Create module instance
        mModule = new FontModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        // Created here directly; NovaFontLoControllerAutowired is the proxy that fills its api
        // field with IFontApi.
        mFontLoController = new FontLoController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        // Inject supported-types of function
        mConfigurationManager.injectSupportedType("NEXUSFONT", DeviceType.ALL);
LocalControlReceiver localGetFontPathReceiver = new LocalControlReceiver() {
@Override
public void onReceive(RequestContext requestContext, String str) {
ResponseResult responseResult;
responseResult = mFontLoController.getFontPath();
// A null result sends no reply to the requester.
if (null != responseResult) {
mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
// Each local operation is keyed by a RequestCommand made of two bytes, a short and an empty
// string. Update and delete share the first byte and differ only in the second.
mILocalControlHandler.inject(localGetFontPathReceiver, new RequestCommand((byte) 0x00, (byte) 0x05, (short) 0x33, ""));
LocalControlReceiver localGetSupportFontsReceiver = new LocalControlReceiver() {
@Override
public void onReceive(RequestContext requestContext, String str) {
ResponseResult responseResult;
responseResult = mFontLoController.getSupportFonts();
if (null != responseResult) {
mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
mILocalControlHandler.inject(localGetSupportFontsReceiver, new RequestCommand((byte) 0x01, (byte) 0x05, (short) 0x33, ""));
LocalControlReceiver localUpdateFontsReceiver = new LocalControlReceiver() {
@Override
public void onReceive(RequestContext requestContext, String str) {
ResponseResult responseResult;
// The request body string is parsed as CustomFonts JSON and passed to the controller's
// updateFonts.
responseResult = mFontLoController.updateFonts(JsonUtil.fromJson(str, FontsBean.CustomFonts.class));
if (null != responseResult) {
mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
mILocalControlHandler.inject(localUpdateFontsReceiver, new RequestCommand((byte) 0x02, (byte) 0x08, (short) 0x33, ""));
LocalControlReceiver localDeleteFontsReceiver = new LocalControlReceiver() {
@Override
public void onReceive(RequestContext requestContext, String str) {
ResponseResult responseResult;
// Delete parses the body the same way update does.
responseResult = mFontLoController.delateFonts(JsonUtil.fromJson(str, FontsBean.CustomFonts.class));
if (null != responseResult) {
mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
mILocalControlHandler.inject(localDeleteFontsReceiver, new RequestCommand((byte) 0x02, (byte) 0x03, (short) 0x33, ""));
CloudControlReceiver cloudGetFontPathReceiver = new CloudControlReceiver() {
@Override
public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String str) {
ResponseResult responseResult;
responseResult = mFontLoController.getFontPath();
if (null != responseResult) {
mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
// Cloud commands are keyed by an int, an empty string and a byte. The byte equals the second byte
// of the local command for the same operation.
mICloudControlHandler.inject(cloudGetFontPathReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(0x00050033, "", (byte) 0x05));
CloudControlReceiver cloudGetSupportFontsReceiver = new CloudControlReceiver() {
@Override
public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String str) {
ResponseResult responseResult;
responseResult = mFontLoController.getSupportFonts();
if (null != responseResult) {
mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
mICloudControlHandler.inject(cloudGetSupportFontsReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(0x01050033, "", (byte) 0x05));
CloudControlReceiver cloudUpdateFontsReceiver = new CloudControlReceiver() {
@Override
public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String str) {
ResponseResult responseResult;
responseResult = mFontLoController.updateFonts(JsonUtil.fromJson(str, FontsBean.CustomFonts.class));
if (null != responseResult) {
mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
mICloudControlHandler.inject(cloudUpdateFontsReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(0x02080033, "", (byte) 0x08));
CloudControlReceiver cloudDeleteFontsReceiver = new CloudControlReceiver() {
@Override
public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String str) {
ResponseResult responseResult;
responseResult = mFontLoController.delateFonts(JsonUtil.fromJson(str, FontsBean.CustomFonts.class));
if (null != responseResult) {
mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
}
}
};
mICloudControlHandler.inject(cloudDeleteFontsReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(0x02030033, "", (byte) 0x03));


        // Runs after every registration above.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Drops only the module reference; the receivers registered with both handlers are not
        // removed here.
        mModule = null;
    }

    @Override
    public String getName() {
        // The name reported for this module, which differs from the NEXUSFONT type string used in
        // init.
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
