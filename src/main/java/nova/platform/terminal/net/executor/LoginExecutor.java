/*
 * Handles one login request: it parses the JSON body, checks the sent serial against the device's
 * own, verifies the credentials through AccountManager and records the logged-in user per login
 * type through AccountInfo. For login types other than 1, 2 and 4 (a source with platform 8 and
 * type 1 is first remapped to type 4), failed attempts are counted per session IP and type in a
 * static map shared by every executor. The third failure starts a 60-second lockout timed with
 * SystemClock.uptimeMillis. certifyLoginInfo leaves its outcome in mLogined and disconnectTcp, and
 * onStringReceived reads both afterwards to notify the listener, so that order of calls must hold.
 */
package nova.platform.terminal.net.executor;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nova.platform.terminal.bean.RemainTimeErrorDescriptionBean;
import nova.platform.terminal.bean.TryAccount;
import nova.platform.terminal.bean.TypeAndIpKey;
import nova.platform.terminal.hw.producttool.SystemKernelInfo;
import nova.platform.terminal.provider.AccountInfo;
import nova.platform.terminal.provider.AccountManager;
import nova.platform.terminal.provider.SystemInfo;

import novj.platform.vxkit.common.bean.ErrorDescriptionBean;
import novj.platform.vxkit.common.bean.login.LoginBean;
import novj.platform.vxkit.common.bean.login.LoginResultBean;
import novj.platform.vxkit.common.bean.programinfo.Source;
import novj.publ.net.svolley.executor.ExecutorContext;
import novj.publ.net.svolley.executor.StringRequestExecutorAsync;
import novj.publ.util.DesCrypt;
import nova.android.toolscomponent.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instance fields carry the outcome of one login call to the listener, while the two static
 * collections outlive any instance and are shared by all executors in the process.
 */
public class LoginExecutor extends StringRequestExecutorAsync {
    private final Logger logger = LoggerFactory.getLogger("LoginExecutor");

    private Context mContext;
    private final OnLoginResultListener mOnLoginResultListener;

    /**
     * Called after every non-null body, even when an error response was sent; loginType is the
     * type as requested, before any remap to 4.
     */
    public interface OnLoginResultListener {
        public void onResult(LoginExecutor executor, String username, boolean logined, int loginType, Source source, boolean disconnectTcp);
    }

    private final String STR_KEY = "DES_KEY_PLACEHOLDER";
    /**
     * Set to true only when a valid login is saved and never set back to false in this class, so a
     * reused instance keeps reporting true.
     */
    private boolean mLogined = false;
    /**
     * The last decision on whether the caller should drop the TCP link; each branch of
     * certifyLoginInfo overwrites it, and the listener receives its final value.
     */
    private boolean disconnectTcp = false;
    /**
     * Stays empty unless the four-argument constructor is used; together with the login type it
     * forms the TypeAndIpKey for failure counting.
     */
    private String sessionIp = "";
    private TryAccount tryAccount = null;
    /**
     * Failure counters keyed by session IP and login type; a count rises by one per failure and
     * stops at 3, which marks a lockout.
     */
    private static HashMap<TypeAndIpKey, TryAccount> tryCountsHashMap = new HashMap<>();

    /**
     * The session IP of the last successful login for each type, read by isSameCsAndIpLogined.
     */
    private static SparseArray<String> isTheSameCsIpSparseArray = new SparseArray<>(10);
    public LoginExecutor(Context context, int requestId, OnLoginResultListener onLoginResultListener) {
        super(requestId);
        mContext = context;
        mOnLoginResultListener = onLoginResultListener;
    }

    public LoginExecutor(Context context, int requestId, OnLoginResultListener onLoginResultListener, String sessionIp) {
        this(context, requestId, onLoginResultListener);
        this.sessionIp = sessionIp;
    }

    /**
     * For type 3 the serial is built from kernel info: the date part of productDate with dashes
     * removed, followed by the last 8 characters of sn; e.g. productDate "11-22-33 44" and sn
     * "AB12345678" give "11223312345678". A sn shorter than 8 characters throws inside the try and
     * the result stays "". Other types use SystemInfo's serial, or "" when no instance is
     * returned.
     */
    private String getSn(int type) {
        String tempSn = "";
        if (type == 3) {
            try {
                SystemKernelInfo systemKernelInfo = new SystemKernelInfo();
                if (!(TextUtils.isEmpty(systemKernelInfo.sn) || TextUtils.isEmpty(systemKernelInfo.productDate))) {
                    tempSn = systemKernelInfo.sn.substring(systemKernelInfo.sn.length() - 8, systemKernelInfo.sn.length());
                    String date = systemKernelInfo.productDate.split(" ")[0].replace("-", "");
                    tempSn = date + tempSn;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SystemInfo systemInfo = SystemInfo.newInstance(mContext);
            if (systemInfo != null) {
                tempSn = systemInfo.getSn();
            }
        }
        return tempSn;
    }

    /**
     * A null sn skips all checks and sends no response at all; a serial that differs from getSn's
     * value is answered with error 16 and no further checks run.
     */
    private void certifyLoginInfo(ExecutorContext context, String sn, String username, String password, int type, Source source) {
        AccountInfo accountInfo = AccountInfo.newInstance(mContext);

        if (sn != null) {
            String temSn = getSn(type);
            if (!sn.equals(temSn)) {
                responseError(context, JsonUtil.toJsonString(new ErrorDescriptionBean("sn not match.")), (short) 16);
                return;
            }
            try {
                // The remap happens before the lockout check, so such a source is never throttled,
                // and its key and saved state use type 4.
                if (source != null) {
                    if (source.getPlatform() == 8) {
                        int sourceType = source.getType();
                        if (sourceType == 1) {
                            type = 4;
                        }
                    }
                }
                // Types 1, 2 and 4 skip throttling; for the rest, when rejectLogin returns true it
                // has already sent the remaining-time error, so this method only marks the link
                // for disconnect and stops.
                switch (type) {
                    case 1:
                    case 2:
                    case 4:
                        break;
                    default:
                        if (rejectLogin(context,type,tryCountsHashMap)){
                            disconnectTcp = true;
                            return;
                        }else {
                            disconnectTcp = false;
                        }
                        break;
                }
                // Built from the possibly remapped type, the same way rejectLogin builds its key,
                // so both look up the same counter.
                TypeAndIpKey typeAndIpKey = new TypeAndIpKey(sessionIp,type);
                LoginResultBean loginResultBean = new LoginResultBean();
                loginResultBean.setSn(sn);

                // Both fields are required; a missing one is answered with error 16 and the link
                // is marked for disconnect.
                if (!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(password)) {

                    loginResultBean.setUsername(username);
                    loginResultBean.setPassword(password);

                    AccountManager accountManager = new AccountManager(mContext);

                    // The same result is written through two setters, so both spellings of the
                    // field appear in the JSON reply.
                    boolean validition = accountManager.certifyAccount(username, password, type);
                    loginResultBean.setValidation(validition);
                    loginResultBean.setValidition(validition);

                    // Only types 0 to 3 have a logged-in query; for type 4 or any other value this
                    // stays false, so the already-logged-in branch is never taken for them.
                    boolean isUserLogined = false;
                    if (type == 0) {
                        isUserLogined = accountInfo.isUserLoginedTerminal();
                    } else if (type == 1) {
                        isUserLogined = accountInfo.isUserLoginedSystem();
                    } else if (type == 2) {
                        isUserLogined = accountInfo.isUserLoginedTestTool();
                    } else if (type == 3) {
                        isUserLogined = accountInfo.isUserLoginedLCTControl();
                    }

                    // While another session holds this type, the reply lists the holder's name and
                    // reports not logged in even when the credentials are valid, and the link is
                    // marked for disconnect.
                    if (isUserLogined) {
                        List<String> userNameList = new ArrayList<String>();
                        String tempUsername = null;
                        if (type == 0) {
                            tempUsername = accountInfo.getLoginedTerminalUser();
                        } else if (type == 1) {
                            tempUsername = accountInfo.getLoginedSystemUser();
                        } else if (type == 2) {
                            tempUsername = accountInfo.getLoginedTestToolUser();
                        } else if (type == 3) {
                            tempUsername = accountInfo.getLoginedLCTControlUser();
                        }
                        if (!TextUtils.isEmpty(tempUsername)) {
                            userNameList.add(tempUsername);
                        }
                        loginResultBean.setLoginedUsernames(userNameList);
                        loginResultBean.setLogined(false);
                        disconnectTcp = true;

                    } else {
                        // Type 4 matches no case here, so no user is saved, yet it is still
                        // reported as logged in and its IP is recorded.
                        if (validition) {
                            switch (type) {
                                case 0://common terminal
                                    accountInfo.saveLoginedTerminalUser(username);
                                    logger.info("TerminalLoginIP: {}", sessionIp);
                                    break;
                                case 1://system
                                    accountInfo.saveLoginedSystemUser(username);
                                    logger.info("SystemLoginIP: {}", sessionIp);
                                    break;
                                case 2://test tool
                                    accountInfo.saveLoginedTestToolUser(username);
                                    logger.info("TestToolLoginIP: {}", sessionIp);
                                    break;
                                case 3://lct control
                                    accountInfo.saveLoginedLCTUser(username, sessionIp);
                                    logger.info("LctLoginIP: {}", sessionIp);
                                    break;
                            }
                            loginResultBean.setLogined(true);
                            mLogined = true;
                            isTheSameCsIpSparseArray.put(type, sessionIp);
                            disconnectTcp = false;
                        } else {
                            loginResultBean.setLogined(false);
                            disconnectTcp = true;
                        }

                    }
                    // Types 1, 2 and 4 always get a success reply whose body carries the
                    // validation and login flags, without touching the counters.
                    switch (type) {
                        case 1:
                        case 2:
                        case 4:
                            responseSuccess(context, JsonUtil.toJsonString(loginResultBean), (short) 0);
                            break;
                        default:
                            // A valid login clears the counter unless it stands at 3, and then
                            // disconnectTcp is recomputed from the session-IP check, replacing the
                            // value set above.
                            if (validition){
                                tryAccount = tryCountsHashMap.get(typeAndIpKey);
                                if (tryAccount!=null&&tryAccount.getTryCounts()!=3){
                                    tryCountsHashMap.remove(typeAndIpKey);
                                }
                                disconnectTcp = isSameCsAndIpLogined(typeAndIpKey,loginResultBean,isUserLogined);
                                responseSuccess(context, JsonUtil.toJsonString(loginResultBean), (short) 0);
                            }else {
                                // An invalid login adds one failure; on reaching 3 it starts the
                                // 60-second lockout and replies with error 16, while the first and
                                // second failures still get a success reply with logined false.
                                TryAccount mTryAccount = tryCountsAddToMap(typeAndIpKey,tryCountsHashMap);
                                if (mTryAccount!=null){
                                    if (mTryAccount.getTryCounts()==3){
                                        mTryAccount.setmRemainTime(60);
                                        mTryAccount.setTimeOfThirdCounts(SystemClock.uptimeMillis());

                                        RemainTimeErrorDescriptionBean remainTimeErrorDescriptionBean = new RemainTimeErrorDescriptionBean();
                                        remainTimeErrorDescriptionBean.setErrorDiscription("Continue in  " + 60 + "  seconds");
                                        remainTimeErrorDescriptionBean.setmRemainTime(60);
                                        //密码输错3次后，提示禁止输入时间
                                        responseError(context, JsonUtil.toJsonString(remainTimeErrorDescriptionBean), (short) 16);
                                        logger.info("Sixty second countdown。。。");
                                    }else {
                                        responseSuccess(context, JsonUtil.toJsonString(loginResultBean), (short) 0);
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    responseError(context, JsonUtil.toJsonString(new ErrorDescriptionBean("userName or password is null.")), (short) 16);
                    disconnectTcp = true;
                    return;
                }
            } catch (Exception e) {
                // Any exception becomes error 16 with its message; disconnectTcp keeps whatever
                // value it had at that point.
                responseError(context, JsonUtil.toJsonString(new ErrorDescriptionBean(e.getMessage())), (short) 16);
            }
        }
    }

    /**
     * Only matters when the type is already held: if this session's IP equals the IP stored for
     * the type, the reply is switched to logged in and the link is kept; otherwise the link is
     * dropped. When the type is not held it returns false. mLogined is not changed here.
     */
    private boolean isSameCsAndIpLogined(TypeAndIpKey typeAndIpKey, LoginResultBean loginResultBean,boolean isUserLogined) {
        boolean disconnectTcp = false;
        try {
            if (isUserLogined) {
                if (isTheSameCsIpSparseArray != null && !TextUtils.isEmpty(sessionIp)) {
                    // The fallback string is returned when no IP is stored for the type, so the
                    // comparison then succeeds only if sessionIp equals it.
                    if (sessionIp.equals(isTheSameCsIpSparseArray.get(typeAndIpKey.getCsType(), "225.225.225.226"))) {
                        loginResultBean.setLogined(true);
                        disconnectTcp = false;
                    } else {
                        disconnectTcp = true;
                    }
                }
            }
        } catch (Exception e) {
            // On any exception the link is kept.
            logger.info("isSameCsAndIpLogined Exception:{}", e);
            disconnectTcp = false;
        }
        return disconnectTcp;
    }

    /**
     * Returns true while the key sits at 3 failures inside the 60-second window and sends the
     * remaining time as error 16. Example: third failure at uptime 100000 ms and a request at
     * 125500 ms give 25500 ms elapsed, (60000 - 25500) / 1000 = 34 by integer division, so the
     * reply reads "Continue in  34  seconds". After the window the counters are reset and the
     * entry removed.
     */
    private boolean rejectLogin(ExecutorContext context, int type, HashMap<TypeAndIpKey, TryAccount> tryCountsHashMap) {
        boolean isLessThanOneMinute;
        TypeAndIpKey typeAndIpKey = new TypeAndIpKey(sessionIp,type);
        if (tryCountsHashMap.containsKey(typeAndIpKey)) {
            tryAccount = tryCountsHashMap.get(typeAndIpKey);
            if (tryAccount!=null){
                if (tryAccount.getTryCounts() == 3) { //密码输入3次后，禁止输入60S
                    isLessThanOneMinute = mRemainTimeProducer(tryAccount);
                    // The remaining seconds go through a string so the same text is used in the
                    // message and logged.
                    String mRemainTime = String.valueOf(tryAccount.getmRemainTime());
                    int mRemainTimeValue = Integer.parseInt(mRemainTime);
                    if (mRemainTimeValue>0){
                        RemainTimeErrorDescriptionBean remainTimeErrorDescriptionBean = new RemainTimeErrorDescriptionBean();
                        remainTimeErrorDescriptionBean.setErrorDiscription("Continue in  "+mRemainTime+"  seconds");
                        remainTimeErrorDescriptionBean.setmRemainTime(mRemainTimeValue);
                        responseError(context,JsonUtil.toJsonString(remainTimeErrorDescriptionBean),(short) 16);
                    }else {
                        tryCountsHashMap.remove(typeAndIpKey);
                    }
                    logger.info("mRemainTime:{}",mRemainTime);
                }else {
                    isLessThanOneMinute = false;
                }
            }else {
                isLessThanOneMinute = false;
            }
        }else {
            isLessThanOneMinute = false;
        }
        return isLessThanOneMinute;

    }

    /**
     * A key seen for the first time starts at 1; an existing entry is raised by one. An entry
     * already at 3 or more is returned unchanged and not stored again.
     */
    private TryAccount tryCountsAddToMap(TypeAndIpKey typeAndIpKey,HashMap<TypeAndIpKey, TryAccount> tryCountsHashMap) {
        TryAccount mTryAccount;
        if (tryCountsHashMap.containsKey(typeAndIpKey)){
            mTryAccount = tryCountsHashMap.get(typeAndIpKey);
            //防止多次向3+的map中添加数据
            if (mTryAccount.getTryCounts()>=3){
                return mTryAccount;
            }
            int mTryCounts = mTryAccount.getTryCounts();
            mTryCounts++;
            mTryAccount.setTryCounts(mTryCounts);

        }else {
            // The new entry has no lockout time yet; the caller sets it only when the count
            // reaches 3.
            mTryAccount = new TryAccount();
            mTryAccount.setTryCounts(1);
        }

        tryCountsHashMap.put(typeAndIpKey,mTryAccount);
        logger.info("mTryAccount = {}",mTryAccount.getTryCounts());

        return mTryAccount;
    }

    /**
     * Returns true while no more than 60000 ms have passed since the third failure, storing the
     * whole seconds left. Once more time has passed, or when the elapsed time is negative, it
     * clears the count, the remaining time and the start time.
     */
    private boolean mRemainTimeProducer(TryAccount mTryAccount) {
        boolean res;
        long timeOfThird = mTryAccount.getTimeOfThirdCounts();
        long currentTimeMillis = SystemClock.uptimeMillis();
        long mPassingTime = currentTimeMillis - timeOfThird;
        if (mPassingTime>=0&&mPassingTime<=60000) {
            // Integer division rounds down, so with 500 ms elapsed this stores 59, not 60.
            mTryAccount.setmRemainTime((int) ((60000-mPassingTime)/1000));
            logger.info("less than a minute:{}",(60000-mPassingTime)/1000);
            res = true;
        }else {
            mTryAccount.setTryCounts(0);
            mTryAccount.setmRemainTime(0);
            mTryAccount.setTimeOfThirdCounts(0);
            logger.info("more than a minute");
            res = false;
        }
        return res;
    }

    /**
     * A null body is ignored without a reply; parse errors are answered with error 16, and in that
     * case the listener is not called.
     */
    @Override
    protected void onStringReceived(final ExecutorContext context, final String body) {
        logger.debug("onStringReceived: body = {}", body);
        if (body != null) {
            try {
                LoginBean loginBean = JsonUtil.fromJson(body, LoginBean.class);

                String sn = loginBean.getSn();
                String username = loginBean.getUsername();
                String password = loginBean.getPassword();
                int type = loginBean.getLoginType();
                Source source = loginBean.getSource();
                // Must finish before the listener call, because that call reads the mLogined and
                // disconnectTcp values this step sets.
                certifyLoginInfo(context, sn, username, password, type, source);
                //for listener
                if (mOnLoginResultListener != null) {
                    mOnLoginResultListener.onResult(this, username, mLogined, type, source, disconnectTcp);
                    logger.info("The network is down:{}", disconnectTcp);
                }

            } catch (Exception e) {
                responseError(context, JsonUtil.toJsonString(new ErrorDescriptionBean(e.getMessage())), (short) 16);
                e.printStackTrace();
            }
        }
    }

    /**
     * Every reply from this executor carries what value 0.
     */
    @Override
    public short getWhat() {
        return 0;
    }
}
