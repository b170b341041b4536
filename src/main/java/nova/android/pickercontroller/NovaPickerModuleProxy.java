/*
 * Wires the picker feature into the module system. init creates a PickerModule and a
 * PickerLoController, looks up the local and cloud control handlers through NRouter, and registers
 * three receivers on each handler, for add, get and delete requests. Every receiver forwards to
 * the same controller and answers through the handler the request came from, so local and cloud
 * requests act on one shared state. The module's onCreate runs only after all six registrations.
 */
package nova.android.pickercontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.pickercontroller.bean.DeletePickerInfo;
import nova.android.pickercontroller.bean.PickerInfoList;
import nova.android.toolscomponent.JsonUtil;

public class NovaPickerModuleProxy implements IModuleSyringe
{
    /**
     * Set in init and cleared in release.
     */
    private PickerModule mModule;
    /**
     * One controller serves both local and cloud requests. It is created before any receiver,
     * because the receivers read it whenever a request arrives.
     */
    public PickerLoController mPickerLoController;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;

    @Override
    public void init() {
        mModule = new PickerModule();

        mPickerLoController = new PickerLoController();
        //inject
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        LocalControlReceiver addPickerReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String body) {
                // The body is parsed as a PickerInfoList and passed to addPicker. A null result
                // means no response is sent for this request.
                ResponseResult responseResult = mPickerLoController.addPicker(JsonUtil.fromJson(body, PickerInfoList.class));
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Local commands are keyed by two bytes, a short and a string. The add, get and delete
        // commands share 0x01 and 0x24 and differ only in the second byte: 0x02, 0x05 and 0x03.
        mILocalControlHandler.inject(addPickerReceiver, new RequestCommand((byte)0x01, (byte)0x02, (short)0x24, ""));

        LocalControlReceiver getPickerReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String body) {
                // The body is ignored, because the get request passes no parameters to the
                // controller.
                ResponseResult responseResult = mPickerLoController.getPicker();
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(getPickerReceiver, new RequestCommand((byte)0x01, (byte)0x05, (short)0x24, ""));

        LocalControlReceiver deletePickerReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String body) {
                // The body is parsed as a DeletePickerInfo holding the picker type strings.
                ResponseResult responseResult = mPickerLoController.deletePicker(JsonUtil.fromJson(body, DeletePickerInfo.class));
                if(responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(deletePickerReceiver, new RequestCommand((byte)0x01, (byte)0x03, (short)0x24, ""));

        CloudControlReceiver addPickerCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String body) {
                ResponseResult responseResult = mPickerLoController.addPicker(JsonUtil.fromJson(body, PickerInfoList.class));
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The cloud key packs the local key into one int: 0x01, 0x02 and 0x0024 become 0x01020024,
        // and the second byte 0x02 is repeated as the last argument. The get and delete commands
        // follow the same scheme, with 0x05 and 0x03.
        mICloudControlHandler.inject(addPickerCloudReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(0x01020024, "", (byte)0x02));

        CloudControlReceiver getPickerCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String body) {
                ResponseResult responseResult = mPickerLoController.getPicker();
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(getPickerCloudReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(0x01050024, "", (byte)0x05));

        CloudControlReceiver deletePickerCloudReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String body) {
                ResponseResult responseResult = mPickerLoController.deletePicker(JsonUtil.fromJson(body, DeletePickerInfo.class));
                if(responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(deletePickerCloudReceiver, new nova.android.cloudcomponent.external.contract.RequestCommand(0x01030024, "", (byte)0x03));
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Clears only the module reference. The controller, both handlers and the six registered
        // receivers are left in place.
        mModule = null;
    }

    @Override
    public String getName() {
        return "PickerModule";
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
