package nova.android.loginservice.internal.impl;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import nova.android.commonlibrary.bean.Source;
import nova.android.exceptioncomponent.NovaAlreadyExistedException;
import nova.android.exceptioncomponent.NovaCheckException;
import nova.android.exceptioncomponent.NovaExceptionExtensionKt;
import nova.android.exceptioncomponent.NovaForbiddenException;
import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.exceptioncomponent.NovaNoSessionException;
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi;
import nova.android.localsessioncomponent.external.api.ILocalSessionApi;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.loginservice.external.api.ILoginApi;
import nova.android.loginservice.external.bean.LoginInfo;
import nova.android.loginservice.internal.contract.AccountDatabaseManager;
import nova.android.loginservice.internal.contract.LoginCache;
import nova.android.loginservice.internal.contract.LoginIllegalInfo;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

/**
 * Certifies accounts against the account table and keeps one login per login type in LoginCache.
 * After three failures from one address a login type is refused for a minute; another address
 * cannot log in while a login of the type stands.
 */
public class LoginApiImpl implements ILoginApi {
    private static final int MAX_ILLEGAL_COUNT = 3;
    private static final long FORBIDDEN_TIME = 60_000L;

    private final IBaseLogger logger = LoggerManager.getRunningLogger("LoginApiImpl");

    public ISystemKernelInfoApi systemInfoApi;

    public ILocalBusinessApi businessApi;

    public ILocalSessionApi sessionApi;

    /** failed logins by "ip-loginType" */
    private final ConcurrentHashMap<String, LoginIllegalInfo> illegalInfos = new ConcurrentHashMap<>();

    public LoginApiImpl() {
        NRouter.getInstance().inject(this);
    }

    @Override
    public void init(Context context) {
        logger.info("init");
    }

    @Override
    public void login(String username, String password, String sn, int loginType, String channelTag, Source source)
            throws NovaInvalidParamsException, NovaCheckException, NovaAlreadyExistedException, NovaForbiddenException {
        // An LCT control login is checked against getSnForLct, every other type against getSn; a
        // null sn throws NullPointerException.
        String localSn = loginType == ILoginApi.LOGIN_TYPE_LCT_CONTROL ? systemInfoApi.getSnForLct() : systemInfoApi.getSn();
        if (!sn.equals(localSn)) {
            throw new NovaInvalidParamsException("sn not match.");
        }
        int colon = channelTag.indexOf(':');
        // The address is channelTag up to its first colon: "host:port" gives "host"; a tag with no
        // colon is used whole.
        String ipAddress = colon < 0 ? channelTag : channelTag.substring(0, colon);
        String illegalKey = ipAddress + "-" + loginType;
        // System, diagnose tool and factory tester logins are never counted or locked out.
        boolean limited = loginType != ILoginApi.LOGIN_TYPE_SYSTEM && loginType != ILoginApi.LOGIN_TYPE_DIAGNOSE_TOOL
                && loginType != ILoginApi.LOGIN_TYPE_FACTORY_TESTER;
        LoginIllegalInfo illegal = illegalInfos.get(illegalKey);
        // The lockout starts at the third failure for this address and type.
        if (illegal != null && limited && illegal.getIllegalCount() >= MAX_ILLEGAL_COUNT) {
            // Example: 20,000 ms after the last failure remain is 40,000 ms, reported as 40;
            // rounding up reports 1 ms left as 1.
            long remain = FORBIDDEN_TIME - (SystemClock.elapsedRealtime() - illegal.getIllegalTimeStamp());
            if (remain > 0) {
                throw new NovaForbiddenException(String.valueOf((remain + 999) / 1000));
            }
            // Once the minute has passed the count starts over from zero.
            illegalInfos.remove(illegalKey);
        }
        if (!certify(username, password, loginType)) {
            if (limited) {
                LoginIllegalInfo info = illegalInfos.computeIfAbsent(illegalKey, key -> new LoginIllegalInfo(0, 0));
                info.setIllegalCount(info.getIllegalCount() + 1);
                // The minute is timed from the latest failure.
                info.setIllegalTimeStamp(SystemClock.elapsedRealtime());
            }
            throw new NovaCheckException("username or password error");
        }
        // A success clears the failure count for this address and type.
        illegalInfos.remove(illegalKey);
        // A login of this type from another address blocks; the same address may log in again.
        if (LoginCache.INSTANCE.isLogin(loginType, null) && !LoginCache.INSTANCE.isLogin(loginType, ipAddress)) {
            throw new NovaAlreadyExistedException("logined by others");
        }
        // The interface does not declare it, so the closed session is thrown through the
        // exception helper.
        NovaExceptionExtensionKt.throwException(!sessionApi.isSessionAlive(channelTag),
                () -> new NovaNoSessionException(channelTag + " closed"));
        // The user is recorded only after the session is confirmed alive, and the source is set
        // last.
        LoginCache.INSTANCE.addLoginUser(username, loginType, channelTag);
        sessionApi.setSessionSource(channelTag, source);
    }

    @Override
    public void logout(String channelTag) {
        // A null tag is ignored.
        if (channelTag != null) {
            LoginCache.INSTANCE.removeSession(channelTag);
        }
    }

    /**
     * With no account of the terminal type in the table, the device's default login (production
     * info, else admin) is added first, as the first version's account manager did.
     */
    @Override
    public boolean certify(String username, String password, int loginType) {
        // Null or empty credentials fail without touching the account table.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return false;
        }
        AccountDatabaseManager accounts = AccountDatabaseManager.Companion.getInstance();
        // Checked on every call, so once no terminal account is left, the default one is added
        // again.
        if (accounts.queryAccount(ILoginApi.LOGIN_TYPE_TERMINAL) == null) {
            logger.info("add the default account");
            accounts.insertAccount(systemInfoApi.getDefaultLoginUserName(), systemInfoApi.getDefaultLoginPassword(),
                    ILoginApi.LOGIN_TYPE_TERMINAL);
        }
        return accounts.certifyAccount(username, password, loginType);
    }

    @Override
    public List<String> getLoginUsers(int loginType) {
        List<String> users = LoginCache.INSTANCE.getLoginUserNames(loginType);
        // Callers never get null; a type with no logins gives an immutable empty list.
        return users != null ? users : Collections.emptyList();
    }

    @Override
    public boolean isLogin(int loginType, String ipAddress) {
        return LoginCache.INSTANCE.isLogin(loginType, ipAddress);
    }

    @Override
    public boolean isLogin(String channelTag) {
        // A null tag is never logged in.
        return channelTag != null && LoginCache.INSTANCE.isLogin(channelTag);
    }

    @Override
    public List<LoginInfo> getLoginInfos(int loginType) {
        List<LoginInfo> infos = LoginCache.INSTANCE.getLoginUsers(loginType);
        return infos != null ? infos : Collections.emptyList();
    }

    /**
     * No login encryption parameters are handed out.
     */
    @Override
    public String getLoginEncrypt(int loginType) {
        return null;
    }
}
