/*
 * Wires the advance module into local and cloud request handling. init creates the module and the
 * controller, looks up both control handlers from NRouter and declares supported configuration
 * types. It then binds request commands to receivers. Each receiver decodes its JSON data where
 * needed, calls the matching AdvanceLoController method and answers only when that method returns
 * a result. Both channels carry the same three operations: restoring factory settings, querying
 * service status and setting service status. Receivers read the handler and controller fields set
 * in init, and release clears only the module reference.
 */
package nova.android.advancecontroller;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import nova.android.advanceservice.external.bean.ServiceStatusBean;
import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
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
import nova.android.toolscomponent.JsonUtil;

public class NovaAdvanceModuleProxy implements IModuleSyringe {

    public ConfigurationManager mConfigurationManager;

    private AdvanceModule mModule;

    /**
     * Every receiver built in init calls into this controller; it is assigned in init, so it is
     * null before init runs.
     */
    public AdvanceLoController mAdvanceLoController;

    public ILocalControlHandler mILocalControlHandler;

    public ICloudControlHandler mICloudControlHandler;

    @Override
    public void init() {
        mModule = new AdvanceModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        mAdvanceLoController = new AdvanceLoController();

        // The inject calls below dereference both handlers, so a null from navigation here would
        // make them throw NullPointerException.
        mILocalControlHandler = NRouter.getInstance().navigation(
                ILocalControlHandler.class);

        mICloudControlHandler = NRouter.getInstance().navigation(
                ICloudControlHandler.class);
        /**reset : 恢复出厂设置**/
        mConfigurationManager.injectSupportedType(
                "RESET", DeviceType.ALL);

        mConfigurationManager.injectSupportedType(
                "PlayServiceEnable.IsSupport", DeviceType.ALL);

        //RESET
        LocalControlReceiver resetReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // The request data is ignored; when the controller returns null, no response is
                // sent for this request.
                ResponseResult responseResult = mAdvanceLoController.restoreFactorySettings();
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The two service status commands below also use 22 and an empty string. They share first
        // byte 21 and differ in the second byte, 5 for the query and 4 for the set, while this
        // reset command uses 3 and 4.
        mILocalControlHandler.inject(resetReceiver,
                new RequestCommand((byte) 3,
                        (byte) 4,
                        (short) 22, ""));


        //1. 查询服务运行状态
        LocalControlReceiver serviceStatusReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // The anonymous TypeToken subclass carries the full generic type
                // ValueBean<List<String>>, which a class literal cannot express, so list entries
                // are typed as String.
                ValueBean<List<String>> valueBean = JsonUtil.fromJson(data, new TypeToken<ValueBean<List<String>>>() {
                }.getType());
                ResponseResult responseResult = mAdvanceLoController.getServiceStatus(valueBean);
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(serviceStatusReceiver,
                new RequestCommand((byte) 21,
                        (byte) 5,
                        (short) 22, ""));


        // 1. 设置服务运行状态
        LocalControlReceiver setServiceStatusReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String data) {
                // The request JSON is decoded into a ServiceStatusBean in the same call that
                // passes it to the controller.
                ResponseResult responseResult = mAdvanceLoController.setServiceStatus(JsonUtil.fromJson(data, ServiceStatusBean.class));
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(setServiceStatusReceiver,
                new RequestCommand((byte) 21,
                        (byte) 4,
                        (short) 22, ""));

        /*******************************云端部分*********************************/
        //1. 恢复出厂设置
        CloudControlReceiver cloudSetReportDataModeReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String data) {
                // Performs the same reset as the local receiver, but answers through the cloud
                // handler with the cloud request context type.
                ResponseResult responseResult = mAdvanceLoController.restoreFactorySettings();
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Cloud commands are keyed by an integer, an empty string and a byte; this reset and the
        // cloud set command use byte 4 and the query uses 5, matching the local second bytes.
        mICloudControlHandler.inject(cloudSetReportDataModeReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(50593814,
                        "",
                        (byte) 4));

        //2. 查询服务状态
        CloudControlReceiver cloudGetServiceStatusReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String data) {
                // Same decoding as the local status query, so both channels accept the same JSON
                // shape for this request.
                ValueBean<List<String>> valueBean = JsonUtil.fromJson(data, new TypeToken<ValueBean<List<String>>>() {
                }.getType());
                ResponseResult responseResult = mAdvanceLoController.getServiceStatus(valueBean);
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudGetServiceStatusReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(352649238,
                        "",
                        (byte) 5));


        //3. 设置服务状态
        CloudControlReceiver cloudSetServiceStatusReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String data) {
                // Uses the same bean decoding and controller call as the local set receiver; only
                // the response path differs.
                ResponseResult responseResult = mAdvanceLoController.setServiceStatus(JsonUtil.fromJson(data, ServiceStatusBean.class));
                if (responseResult != null) {
                    mICloudControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudSetServiceStatusReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(352583702,
                        "",
                        (byte) 4));

        // These two types are declared after the receivers are bound, but still before onCreate
        // below.
        mConfigurationManager.injectSupportedType(
                "DevService.SSH", DeviceType.ALL);

        mConfigurationManager.injectSupportedType(
                "DevService.MonitorWeb", DeviceType.ALL);
        // onCreate runs last, once every receiver is bound and every supported type has been
        // declared.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is cleared; the handlers, the controller and the bound
        // receivers stay as they are.
        mModule = null;
    }

    @Override
    public String getName() {
        return "AdvanceModule";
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
