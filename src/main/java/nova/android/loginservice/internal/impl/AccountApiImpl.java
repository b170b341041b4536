package nova.android.loginservice.internal.impl;

import android.content.Context;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.databasecomponent.external.contract.tableinfo.AccountInfo;
import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.localsessioncomponent.external.api.ILocalServerApi;
import nova.android.localsessioncomponent.external.contract.LocalServerContract;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.loginservice.external.api.AccountApi;
import nova.android.loginservice.external.api.ILoginApi;
import nova.android.loginservice.external.bean.FtpAccount;
import nova.android.loginservice.internal.contract.AccountDatabaseManager;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingSpecialBinderApi;

/**
 * Adds, deletes and changes accounts in the account table through AccountDatabaseManager.
 */
public class AccountApiImpl implements AccountApi {
    private static final String FTP_PASSWORD = "FTP_PASSWORD";

    private final IBaseLogger logger = LoggerManager.getRunningLogger("AccountApiImpl");

    public ISharedPreference mDb;

    public ILocalServerApi localServer;

    public ISysSettingSpecialBinderApi mSettingBinder;

    private final AccountDatabaseManager accounts = AccountDatabaseManager.Companion.getInstance();

    public AccountApiImpl() {
        NRouter.getInstance().inject(this);
    }

    @Override
    public void init(Context context) {
        logger.info("init");
    }

    @Override
    public boolean addAccount(String username, String password, int loginType) throws NovaInvalidParamsException {
        checkParams(username, password);
        return accounts.insertAccount(username, password, loginType);
    }

    @Override
    public boolean deleteAccount(String username, String password) throws NovaInvalidParamsException {
        checkParams(username, password);
        return accounts.deleteAccount(username, password);
    }

    @Override
    public boolean modifyPassword(String username, String oldPassword, String newPassword) throws NovaInvalidParamsException {
        checkParams(username, oldPassword, newPassword);
        return accounts.updateAccount(username, oldPassword, newPassword, ILoginApi.LOGIN_TYPE_TERMINAL);
    }

    @Override
    public AccountInfo queryAccountByUsername(String username) throws NovaInvalidParamsException {
        checkParams(username);
        return accounts.queryAccountByUsername(username);
    }

    /**
     * The FTP servers' account: the password set through setFtpAccount, else the service's FTP
     * password.
     */
    @Override
    public FtpAccount getFtpAccount() {
        return new FtpAccount(mDb.getString(FTP_PASSWORD, LocalServerContract.FTP_PASSWORD_KEY));
    }

    @Override
    public boolean setFtpAccount(FtpAccount ftpAccount) {
        return mDb.saveString(FTP_PASSWORD, ftpAccount.getPassword());
    }

    private void checkParams(String... params) throws NovaInvalidParamsException {
        for (String param : params) {
            if (param.isEmpty()) {
                throw new NovaInvalidParamsException("invalid params");
            }
        }
    }
}
