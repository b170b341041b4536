/*
 * Handles account requests that arrive as JSON strings. Each request is parsed into an
 * AccountBean, then routed by an action code from the executor context to an add, password-change
 * or delete call on AccountManager. The client gets a success reply, or an error description with
 * a short numeric code. After a successful password change, it broadcasts an intent, asks
 * ApiSetting to drop the setting TCP link, and schedules a 500 ms delayed call to the registered
 * OnModifyResultListener.
 */
package nova.platform.terminal.net.executor;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import nova.platform.terminal.provider.AccountManager;

import nova.android.commonlibrary.bean.BooleanBean;
import novj.platform.vxkit.common.bean.ErrorDescriptionBean;
import novj.platform.vxkit.common.bean.account.AccountBean;
import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.system.setting.ApiSetting;
import novj.publ.net.svolley.executor.ExecutorContext;
import novj.publ.net.svolley.executor.StringRequestExecutorAsync;
import novj.publ.os.FutureScheduledExecutor;
import novj.publ.os.NamedThreadFactory;
import nova.android.toolscomponent.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountOperationExecutor extends StringRequestExecutorAsync {
    private final AccountManager mAccountManager;
    private final Context mContext;
    public static final Logger logger = LoggerFactory.getLogger("AccountOperationExecutor");
    /**
     * Stays null until the first successful password change, then is reused for every later
     * delayed callback.
     */
    private FutureScheduledExecutor mScheduledExecutor;
    /**
     * Read only when the delayed task fires, so the listener set at that moment is the one called;
     * if it is null, the delayed notice is skipped.
     */
    private OnModifyResultListener modifyResultListener;

    /**
     * The same context builds the AccountManager and later sends the change broadcast.
     */
    public AccountOperationExecutor(Context context, int protocolVersionCode) {
        super(protocolVersionCode);
        mAccountManager = new AccountManager(context);
        mContext = context;
    }

    @Override
    public short getWhat() {
        return 18;
    }

    @Override
    protected void onStringReceived(ExecutorContext executorContext, String string) {
        try {
            //处理收到的字符串
            AccountBean accountBean = JsonUtil.fromJson(string, AccountBean.class);
            if (accountBean != null) {
                String username = accountBean.getUsername();
                String password = accountBean.getPassword();
                String newPassword = accountBean.getNewPassword();
                // The action comes from the executor context, not the JSON body: 2 adds, 1 changes
                // the password, 3 deletes, and any other value gets code 12.
                switch (getAction(executorContext)) {
                    case 2:
                        // The new account is stored with an empty string and 0 for its last two
                        // constructor arguments.
                        long addid = mAccountManager.addAccount(
                                new AccountManager.Account(username, password, "", 0));
                        // addAccount returns a long, and zero counts as success here, while modify
                        // and delete need a result above zero.
                        if (addid >= 0) {
                            responseSuccess(executorContext);
                        } else {
                            ErrorDescriptionBean errorDescriptionBean = new ErrorDescriptionBean(
                                    "add account operating db failed.");
                            responseError(executorContext, JsonUtil.toJsonString(errorDescriptionBean), (short) 1);
                        }
                        break;
                    case 1:
                        int modifyId = mAccountManager.modifyPassword(username, password, newPassword);
                        if (modifyId > 0) {
                            // The client is answered first; the broadcast, the setting call and
                            // the delayed close all follow the reply.
                            responseSuccess(executorContext);
                            Intent intent = new Intent("nova.android.intent.action.ACCOUNT_CHANGED");
                            mContext.sendBroadcast(intent);

                            //首先通知sysSetting断开tcp服务
                            ApiSetting api = new ApiSetting();
                            // The result is only used for logging: a null result, a null response
                            // or false still lets the delayed close be scheduled.
                            DefaultResult<BooleanBean> result = api.notifySettingTcpDown();

                            if (result != null && result.getResponse() != null) {
                                if (result.getResponse().isEnable()) {
                                    logger.info("change password and disConnect sysSetting tcp");
                                }
                            }
                            //延时通知断开tcp客户端
                            scheduleToCloseTcp();

                        } else {
                            ErrorDescriptionBean errorDescriptionBean = new ErrorDescriptionBean(
                                    "modify account operating db failed.");
                            responseError(executorContext, JsonUtil.toJsonString(errorDescriptionBean),
                                    (short) 1);
                        }
                        break;
                    case 3:
                        // Delete passes only username and password; the bean's new password is
                        // ignored.
                        int deleteId = mAccountManager.deleteAccount(username, password);
                        if (deleteId > 0) {
                            responseSuccess(executorContext);
                        } else {
                            ErrorDescriptionBean errorDescriptionBean = new ErrorDescriptionBean(
                                    "delete account operating db failed.");
                            responseError(executorContext,
                                    JsonUtil.toJsonString(errorDescriptionBean),
                                    (short) 1);
                        }
                        break;
                    default:
                        ErrorDescriptionBean errorDescriptionBean = new ErrorDescriptionBean(
                                "account operating not implemented.");
                        responseError(executorContext, JsonUtil.toJsonString(errorDescriptionBean),
                                (short) 12);
                        break;
                }
            } else {
                ErrorDescriptionBean errorDescriptionBean = new ErrorDescriptionBean("json is null!");
                responseError(executorContext, JsonUtil.toJsonString(errorDescriptionBean),
                        (short) 2);
            }
        } catch (Exception ex) {
            // The exception's toString text becomes the error description sent back with code 16.
            ErrorDescriptionBean errorDescriptionBean = new ErrorDescriptionBean(ex.toString());
            responseError(executorContext,
                    JsonUtil.toJsonString(errorDescriptionBean),
                    (short) 16);
        }
    }

    /**
     * In this class the callback is always invoked with a null username, a null password and true.
     */
    public static interface OnModifyResultListener {
        public void onResult(String username, String password, boolean success);
    }

    public void setOnModifyResultListener(OnModifyResultListener listener) {
        modifyResultListener = listener;
    }


    private void scheduleToCloseTcp() {
        if (mScheduledExecutor == null) {
            // Built with a pool size of 1 and reused, so repeated password changes queue their
            // callbacks on the same executor.
            mScheduledExecutor = new FutureScheduledExecutor(1, new NamedThreadFactory(""));
        }

        mScheduledExecutor.schedule(new FutureScheduledExecutor.FutureTask() {
            @Override
            public void run() {
                if (modifyResultListener != null) {
                    logger.info("notify to close tcp after modify password success.");
                    modifyResultListener.onResult(null, null, true);
                }
            }
        }, 500, TimeUnit.MILLISECONDS);
    }
}
