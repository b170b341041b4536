/*
 * Wires the GPS location commands. init creates a GpsModule and a GpsLoController, looks up the
 * local and cloud control handlers through NRouter, and registers four receivers, so save and get
 * requests from either channel reach the same controller. Save receivers parse the JSON body into
 * a GpsLocation before calling saveGpsLocation, while get receivers ignore the body. Every
 * receiver answers with the result's status code and body, and sends no answer when the controller
 * returns null. mModule.onCreate runs only after all four receivers are injected.
 */
package nova.android.gpscontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.gpsservice.external.bean.GpsLocation;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;

public class NovaGpsModuleProxy implements IModuleSyringe {
    private GpsModule mModule;
    public ILocalControlHandler mILocalControlHandler;
    public ICloudControlHandler mICloudControlHandler;
    public GpsLoController mGpsLoController;
    public ConfigurationManager mConfigurationManager;

    @Override
    public void init() {
        mModule = new GpsModule();

        mConfigurationManager = ConfigurationManager.INSTANCE;
        mGpsLoController = new GpsLoController();
        // Both handlers must be looked up before the inject calls below, which use them. The
        // receivers also read these same fields later, when a request arrives.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        mConfigurationManager.injectSupportedType("GPSLOCATION", DeviceType.ALL);

        LocalControlReceiver saveGpsLocationCommand = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String jsonData) {
                GpsLocation gpsLocation = JsonUtil.fromJson(jsonData, GpsLocation.class);
                ResponseResult responseResult = mGpsLoController.saveGpsLocation(gpsLocation);
                // A null result sends no reply through the local handler for this request.
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The local save and get commands share the (short) 44 and the tag and differ only in the
        // second byte: 4 here, 5 for get.
        mILocalControlHandler.inject(saveGpsLocationCommand, new RequestCommand(
                (byte) 0, (byte) 4, (short) 44, "GPS_LOCATION_CONFIG"));

        LocalControlReceiver getGpsLocationCommand = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String data) {
                ResponseResult responseResult = mGpsLoController.getGpsLocation();
                if (responseResult != null) {
                    mILocalControlHandler.response(requestContext, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(getGpsLocationCommand, new RequestCommand(
                (byte) 0, (byte) 5, (short) 44, "GPS_LOCATION_CONFIG"));

        CloudControlReceiver saveGpsLocationCloudCommand = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String jsonData) {
                GpsLocation gpsLocation = JsonUtil.fromJson(jsonData, GpsLocation.class);
                ResponseResult responseResult = mGpsLoController.saveGpsLocation(gpsLocation);
                if(responseResult != null)
                {
                    mICloudControlHandler.response(requestContext,responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 262188 equals (4 << 16) | 44 and the trailing byte is 4, the same pair of values as the
        // local save command.
        mICloudControlHandler.inject(saveGpsLocationCloudCommand, new nova.android.cloudcomponent.external.contract.RequestCommand(262188,"GPS_LOCATION_CONFIG",(byte) 4));

        CloudControlReceiver getGpsLocationCloudCommand = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext requestContext, String data) {
                ResponseResult responseResult = mGpsLoController.getGpsLocation();
                if(responseResult != null)
                {
                    mICloudControlHandler.response(requestContext,responseResult.statusCode, responseResult.result);
                }
            }
        };
        // 327724 equals (5 << 16) | 44 with trailing byte 5, matching the local get command.
        mICloudControlHandler.inject(getGpsLocationCloudCommand, new nova.android.cloudcomponent.external.contract.RequestCommand(327724,"GPS_LOCATION_CONFIG",(byte) 5));

        // Runs after every receiver is registered.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only mModule is cleared; the controller, handler and configuration fields keep their
        // references.
        mModule = null;
    }

    @Override
    public String getName() {
        return "GpsModule";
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
