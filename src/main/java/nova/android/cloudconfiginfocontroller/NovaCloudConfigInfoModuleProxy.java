/*
 * Sets up the cloud-config module when the module system calls init. It creates the module,
 * fetches the care, time, Vnnox and control-handler services from NRouter, and connects the module
 * to their events. A care onCreate or a time-zone change calls onCareBindSuccessOrTimezoneChanged,
 * and a Vnnox onCreate calls onVnnoxCreate. Both calls go through mModule and do nothing once it
 * is null. Local and cloud control requests are answered with flow information from a
 * FlowController. The module's onCreate runs last, after all listeners and receivers are
 * registered.
 */
package nova.android.cloudconfiginfocontroller;

import nova.android.careservice.external.api.CareServiceApi;
import nova.android.careservice.external.contract.CareStatusListener;
import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.timeservice.external.api.TimeChangeApi;
import nova.android.timeservice.external.contract.OnTimeChangeListener;
import nova.android.vnnoxservice.external.api.VnnoxServiceApi;
import nova.android.vnnoxservice.external.contract.VnnoxStatusListener;

public class NovaCloudConfigInfoModuleProxy implements IModuleSyringe{

    public CloudConfigInfoModule mCloudConfigInfoModule;

    public CareServiceApi mCareServiceApi;

    public TimeChangeApi mTimeChangeApi;

    public VnnoxServiceApi mVnnoxServiceApi;

    public FlowController mFlowController;

    public ILocalControlHandler mILocalControlHandler;

    public ICloudControlHandler mICloudControlHandler;

    private CloudConfigInfoModule mModule;

    @Override
    public void init() {
        // Assigned first, so a listener callback fired during the registrations below already
        // reaches this module before its onCreate has run.
        mModule = new CloudConfigInfoModule();


        mCloudConfigInfoModule = new CloudConfigInfoModule();
        mCareServiceApi = NRouter.getInstance().navigation(CareServiceApi.class);
        mTimeChangeApi = NRouter.getInstance().navigation(TimeChangeApi.class);
        mVnnoxServiceApi = NRouter.getInstance().navigation(VnnoxServiceApi.class);
        mFlowController = new FlowController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        CareStatusListener careStatusListener = new CareStatusListener() {
            @Override
            public void onCreate() {
                // Reads the field once into a local, so the null check and the call use the same
                // reference even if release clears mModule between them.
                CloudConfigInfoModule module = mModule;
                if (module != null)
                    module.onCareBindSuccessOrTimezoneChanged();
            }

            @Override
            public void onBound() {
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onUnBind() {

            }
        };
        // Only this registration is guarded. If it throws, the stack trace is printed and init
        // still registers the remaining listeners and receivers. A failure in any later
        // registration ends init before mModule.onCreate runs.
        try {
            mCareServiceApi.injectCareChangeListener(careStatusListener);
        }catch (Exception e){
            e.printStackTrace();
        }

        OnTimeChangeListener timeChangeListener = new OnTimeChangeListener() {
            @Override
            public void onTimeChangedInLongTerm(long l) {

            }

            @Override
            public void onTimeChangedInShortTerm(long l) {

            }

            @Override
            public void onTimeZoneChanged(String s) {
                // A time-zone change triggers the same module update as a care onCreate, while the
                // long-term and short-term time changes above are ignored.
                CloudConfigInfoModule module = mModule;
                if (module != null)
                    module.onCareBindSuccessOrTimezoneChanged();
            }
        };
        mTimeChangeApi.addTimeChangedListener(timeChangeListener);


        VnnoxStatusListener vnnoxStatusListener = new VnnoxStatusListener() {
            @Override
            public void onCreate() {
                // Same local copy and null check as the care listener, so a Vnnox onCreate after
                // release is dropped.
                CloudConfigInfoModule module = mModule;
                if (module != null)
                    module.onVnnoxCreate();
            }

            @Override
            public void onBound() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onUnBind() {

            }
        };

        mVnnoxServiceApi.injectVnnoxChangeListener(vnnoxStatusListener);


        LocalControlReceiver localControlReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String parameter) {
                // The request parameter is ignored, and the reply carries the current flow
                // information. Nothing is sent when getFlowInfo returns null.
                ResponseResult status = mFlowController.getFlowInfo();
                if (status != null)
                    mILocalControlHandler.response(context, status.statusCode, status.result);
            }
        };

        RequestCommand command = new RequestCommand((byte) 0,(byte) 5, (short) 62,"");
        mILocalControlHandler.inject(localControlReceiver, command);

        CloudControlReceiver cloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String parameter) {
                // Cloud requests get the same flow information as local ones, sent back through
                // the cloud handler.
                ResponseResult status = mFlowController.getFlowInfo();
                if (status != null)
                    mICloudControlHandler.response(context, status.statusCode, status.result);
            }
        };

        nova.android.cloudcomponent.external.contract.RequestCommand commandC = new nova.android.cloudcomponent.external.contract.RequestCommand(327742, "",(byte) 5);
        mICloudControlHandler.inject(cloudControlReceiver, commandC);
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Registered listeners stay in place and skip their module call once mModule is
        // cleared.
        mModule = null;
    }

    @Override
    public String getName() {
        return "CloudConfigInfoModule";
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
