/*
 * Creates the IoT module and its controller, then exposes three controller calls on both the local
 * and the cloud control channels: reading verification info, reading the IoT URL and setting it.
 * Each of the six receivers calls the controller within the receive call and replies through the
 * handler that delivered the request. It sends nothing when the result is null. Only the set-URL
 * routes read the payload, which they parse as a UrlBean. The module's onCreate runs last, after
 * every receiver is registered.
 */
package nova.android.iotcontroller;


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

public class NovaIoTModuleProxy implements IModuleSyringe {

    /**
     * These public fields are read by the anonymous receivers on each request, so all six
     * receivers share one handler pair and one controller.
     */
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    public IoTController mIoTController;
    private IoTModule mModule;

    @Override
    public void init() {
        mModule = new IoTModule();
        // The controller is built before any receiver that refers to it is registered.
        mIoTController = new IoTController();

            mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
            mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

            // Verification request: no payload is read, and getVerifyInfo's result is returned as
            // it is.
            LocalControlReceiver localVerifyReceiver = new LocalControlReceiver() {
                @Override
                public void onReceive(RequestContext context, String s) {
                    ResponseResult responseResult = mIoTController.getVerifyInfo();
                    if (null != responseResult) {
                        mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                    }
                }
            };
            // The cloud verify route below is registered with the same MQTT_SAFE_VERIFY name.
            mILocalControlHandler.inject(localVerifyReceiver, new RequestCommand((byte) 0, (byte) 5, (short) 123, "MQTT_SAFE_VERIFY"));


            // Reads the current IoT URL; the request body is ignored.
            LocalControlReceiver localIotUrlReceiver = new LocalControlReceiver() {
                @Override
                public void onReceive(RequestContext context, String s) {
                    ResponseResult responseResult = mIoTController.getIotUrl();
                    if (null != responseResult) {
                        mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                    }
                }
            };
            // This route differs from the local set-URL route only in its second byte, 5 here and
            // 4 there.
            mILocalControlHandler.inject(localIotUrlReceiver, new RequestCommand((byte) 1, (byte) 5, (short) 123, ""));


            // The payload is parsed into a UrlBean before setIotUrl is called, and the
            // controller's result becomes the reply.
            LocalControlReceiver localSetUrlReceiver = new LocalControlReceiver() {
                @Override
                public void onReceive(RequestContext context, String s) {
                    ResponseResult responseResult = mIoTController.setIotUrl(JsonUtil.fromJson(s, UrlBean.class));
                    if (null != responseResult) {
                        mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                    }
                }
            };
            mILocalControlHandler.inject(localSetUrlReceiver, new RequestCommand((byte) 1, (byte) 4, (short) 123, ""));


            // Cloud verify mirrors the local one but replies with the cloud handler and context.
            CloudControlReceiver cloudVerifyReceiver = new CloudControlReceiver() {
                @Override
                public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                    ResponseResult responseResult = mIoTController.getVerifyInfo();
                    if (null != responseResult) {
                        mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                    }
                }
            };
            mICloudControlHandler.inject(cloudVerifyReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(327803, "MQTT_SAFE_VERIFY",(byte) 5));


            // Cloud counterpart of the URL read; like the local one, it does not use the payload.
            CloudControlReceiver cloudIotUrlReceiver = new CloudControlReceiver() {
                @Override
                public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                    ResponseResult responseResult = mIoTController.getIotUrl();
                    if (null != responseResult) {
                        mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                    }
                }
            };
            mICloudControlHandler.inject(cloudIotUrlReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(17105019, "",(byte) 5));


            // Cloud URL set, parsed the same way as the local set route.
            CloudControlReceiver cloudSetUrlReceiver = new CloudControlReceiver() {
                @Override
                public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                    ResponseResult responseResult = mIoTController.setIotUrl(JsonUtil.fromJson(s, UrlBean.class));
                    if (null != responseResult) {
                        mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                    }
                }
            };
            // (1,4,123): set the IoT URL.
            mICloudControlHandler.inject(cloudSetUrlReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(0x0104007B, "",(byte) 4));

        // onCreate is called only after all six receivers are registered.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is cleared; the controller and handler fields stay set.
        mModule = null;
    }
    @Override
    public String getName() {
        return "IoTModule";
    }

    @Override
    public int getPriority() {
        // Priority value 2, where the care module proxy returns 1.
        return 2;
    }

    @Override
    public int initMode() {
        return 1;
    }
}
