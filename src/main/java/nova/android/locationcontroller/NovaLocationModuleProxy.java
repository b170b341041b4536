/*
 * Starts the location module and exposes its location query on both the local and the cloud
 * control channels. init creates LocationModule and LocationController, fetches the two control
 * handlers from NRouter and registers one receiver with each. Both receivers call getLocationInfo
 * on the shared controller, then send its status code and result back through the handler that
 * received the request. The module's onCreate runs only after both registrations, and release
 * clears only the module reference.
 */
package nova.android.locationcontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;

public class NovaLocationModuleProxy implements IModuleSyringe {

    private LocationModule mModule;

    /**
     * Public and set in init; both receivers read it each time a request arrives.
     */
    public LocationController mLocationController;


    /**
     * Looked up in init; the local receiver replies through this field, so it must be set before
     * the receiver can fire.
     */
    public ILocalControlHandler mILocalControlHandler;

    public ICloudControlHandler mICloudControlHandler;

    public NovaLocationModuleProxy() {
    }

    @Override
    public void init() {
        mModule = new LocationModule();

        // The controller and both handlers must exist before the receivers below are injected,
        // because the receivers read these fields at request time.
        mLocationController = new LocationController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);


        /*
         * Inject local location control request
         */
        LocalControlReceiver mLocalLocationInfoReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String s) {
                ResponseResult result = mLocationController.getLocationInfo();
                // When the controller returns null, no reply at all is sent to the requester.
                if(result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        mILocalControlHandler.inject(mLocalLocationInfoReceiver,
                new RequestCommand((byte) 0, (byte) 5, (short) 61, ""));

        /*
         * Inject cloud location control request
         */
        CloudControlReceiver mCloudLocationInfoReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                ResponseResult result = mLocationController.getLocationInfo();
                if(result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };
        // The cloud code 327741 equals (5 << 16) + 61, the same numbers as the local command (0,
        // 5, 61), and the trailing byte 5 repeats its second byte.
        mICloudControlHandler.inject(mCloudLocationInfoReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(327741, "", (byte) 5));

        // onCreate runs last, after both receivers are in place.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is cleared; the controller, the handlers and the registrations
        // made in init are left as they are.
        mModule = null;
    }

    @Override
    public String getName() {
        return "LocationModule";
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
