/*
 * Handles string requests for starting, stopping and reporting the state of services, dispatching
 * on the action and type bytes of each ExecutorContext. Start and stop parse the body as a
 * ServiceInfos.ServiceInfo and forward it to a new ApiScreen, mirroring its success flag in the
 * reply. The state query reads a running flag from the ScreenInfoManager singleton and reports it
 * for each name held in packageNames, which the constructor fills through init.
 */
package nova.platform.terminal.net.executor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nova.platform.terminal.provider.ScreenInfoManager;

import nova.android.commonlibrary.bean.BooleanBean;
import novj.platform.vxkit.common.bean.ErrorDescriptionBean;
import novj.platform.vxkit.common.bean.pm.ServiceInfos;
import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.system.screen.ApiScreen;
import novj.publ.net.svolley.executor.ExecutorContext;
import novj.publ.net.svolley.executor.StringRequestExecutorAsync;
import nova.android.toolscomponent.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceManagerExecutorDelegate extends StringRequestExecutorAsync{
    private static final Logger logger = LoggerFactory.getLogger("ServiceManagerExecutorDelegate");

    /**
     * Names reported by getServiceState; init adds the single entry during construction.
     */
    private List<String> packageNames = new ArrayList<>();

    public ServiceManagerExecutorDelegate(int requestId) {
        super(requestId);
        init();
    }

    @Override
    protected void onStringReceived(ExecutorContext context, String body) {
        byte action = getAction(context);
        byte type = getType(context);

        // Unknown actions are logged and answered with responseError, but an unmatched type under
        // action 4 or 5 sends nothing.
        switch (action) {
            case 4:
                if (type == 2){
                    startService(context, body);
                }else if (type == 3){
                    stopService(context, body);
                }
                break;
            case 5:
                if (type == 1) {
                    getServiceState(context);
                }
                break;
            default:
                logger.info("onStringReceived: action: {}   type: {}", action, type);
                responseError(context);
                break;
        }
    }

    private void init() {
        packageNames.add("nova.priv.terminal.player.PlayService");
    }

    /**
     * A null or empty body is rejected with code 16 before any parsing; otherwise the reply
     * follows the success flag of ApiScreen.stopService.
     */
    private void stopService(ExecutorContext context, String body) {
        if (TextUtils.isEmpty(body)) {
            ErrorDescriptionBean errorDescriptionBean = new ErrorDescriptionBean("body is null");
            responseError(context, JsonUtil.toJsonString(errorDescriptionBean),(short) 16);
        } else {
            ServiceInfos.ServiceInfo serviceInfo = JsonUtil.fromJson(body, ServiceInfos.ServiceInfo.class);
            DefaultResult<BooleanBean> result = new ApiScreen().stopService(serviceInfo);
            if(result.isSuccess()){
                responseSuccess(context);
            }else{
                responseError(context);
            }
        }
    }

    /**
     * Same flow as stopService, calling ApiScreen.startService instead.
     */
    private void startService(ExecutorContext context, String body) {
        if (TextUtils.isEmpty(body)) {
            ErrorDescriptionBean errorDescriptionBean = new ErrorDescriptionBean("body is null");
            responseError(context, JsonUtil.toJsonString(errorDescriptionBean),(short) 16);
        } else {
            ServiceInfos.ServiceInfo serviceInfo = JsonUtil.fromJson(body, ServiceInfos.ServiceInfo.class);
            DefaultResult<BooleanBean> result = new ApiScreen().startService(serviceInfo);
            if(result.isSuccess()){
                responseSuccess(context);
            }else{
                responseError(context);
            }
        }
    }

    /**
     * Every listed name gets the same state, 1 if the play service flag is true and 0 otherwise;
     * for example, with the flag false the reply holds one ServiceInfo with state 0 for the name
     * added in init.
     */
    private void getServiceState(ExecutorContext context) {
        List<ServiceInfos.ServiceInfo> serviceInfoList = new ArrayList<>();
        int state;
        if (ScreenInfoManager.getInstance().getPlayServiceState())
            state = 1;
        else
            state = 0;
        for (String packageName : packageNames) {
            serviceInfoList.add(new ServiceInfos.ServiceInfo(state, packageName));
        }
        responseSuccess(context, new ServiceInfos(serviceInfoList));
    }

    /**
     * Reports 99 as this executor's what value.
     */
    @Override
    public short getWhat() {
        return 99;
    }
}
