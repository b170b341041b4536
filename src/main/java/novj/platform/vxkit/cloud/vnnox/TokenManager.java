/*
 * Keeps a cloud access token and refreshes it in the background. getToken() returns the last known
 * token at once and starts a fetch when the stored copy is missing or expired; setTokenInvalid()
 * forces a fetch. startGetToken() either reuses a stored token still inside half its lifetime or
 * requests a new one with the player's binding credentials, and onGetToken() saves the result and
 * schedules the next run on a single-thread scheduler. The shared mImmediately flag marks a fetch
 * that is forced or in progress, and build() must supply the data helper or no credentials are
 * found.
 */
package novj.platform.vxkit.cloud.vnnox;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.request.IDataHelper;
import novj.platform.vxkit.cloud.vnnox.bean.TokenInfo;
import novj.platform.vxkit.cloud.vnnox.bean.request.Token;
import novj.platform.vxkit.cloud.vnnox.bean.request.TokenRequest;
import novj.platform.vxkit.common.bean.player.PlayerBindingInfo;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import nova.android.toolscomponent.StringUtil;
import nova.android.toolscomponent.TimeUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenManager {

    private Logger mLogger = LoggerFactory.getLogger("TokenManager");

    /**
     * Returned by getToken() even while a refresh runs, so callers can get an older or empty
     * value.
     */
    private String mToken = "";

    private static volatile TokenManager instance = null;
    private ScheduledExecutorService mExecutorService;
    private ScheduledFuture<?> mScheduledFuture;
    /**
     * While true, startGetToken() skips the stored-token age check, and getToken() and
     * setTokenInvalid() start no second fetch.
     */
    private volatile boolean mImmediately;

    private static IDataHelper mDataHelper;

    private TokenManager() {

    }

    public static void build(IDataHelper dataHelper) {
        mDataHelper = dataHelper;
    }

    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    public String getToken() {
        boolean needGet = true;
        TokenInfo tokenInfo = null;
        if (mDataHelper != null) {
            tokenInfo = mDataHelper.getTokenInfo();
        }

        if (tokenInfo != null && !StringUtil.isEmpty(tokenInfo.getToken())) {
            mToken = tokenInfo.getToken();

            // The stored save time and the current time are in ms and the timeout is in seconds:
            // saved 100 s ago with timeout 60 gives 100000 > 60000, so a new token is needed.
            long millis = System.currentTimeMillis() - tokenInfo.getCurrentTime();
            if (millis > tokenInfo.getTimeout() * 1000) {
                //超时了
                needGet = true;
            } else {
                needGet = false;
            }
        }
        if (needGet && !mImmediately) {
            mLogger.info("get token invalid, start token manager");

            if (mExecutorService == null || mExecutorService.isShutdown()) {
                mExecutorService = Executors.newSingleThreadScheduledExecutor();
            }
            // Set before startGetToken() so this fetch bypasses the age check and goes to the
            // network.
            mImmediately = true;
            startGetToken();
        }

        return mToken;
    }

    public void setTokenInvalid() {

        if (!mImmediately) {
            mLogger.info("setTokenInvalid, to get token");
            mImmediately = true;
            startGetToken();
        } else {
            mLogger.info("was getting token");
        }
    }

    private void startGetToken() {
        PlayerBindingInfo playerBindingInfo = null;
        if (mDataHelper != null) {
            playerBindingInfo = mDataHelper.getPlayerBindingInfo();
        }
        if (playerBindingInfo != null) {
            boolean isNeedGet = true;

            TokenInfo tokenInfo = null;
            // Only scheduled runs check the stored token; forced runs always request a new one.
            if (!mImmediately) {
                if (mDataHelper != null) {
                    tokenInfo = mDataHelper.getTokenInfo();
                }
                if (tokenInfo != null && !StringUtil.isEmpty(tokenInfo.getToken())) {
                    mToken = tokenInfo.getToken();

                    long miss = System.currentTimeMillis() - tokenInfo.getCurrentTime();
                    // The refresh point is half the timeout, so 7200 s gives 3600000 ms; a
                    // non-positive value falls back to 30 minutes and anything under 15 s is
                    // raised to 15 s. A negative age also forces a fetch.
                    int tick = tokenInfo.getTimeout() * 1000 / 2;
                    if (tick <= 0) {
                        tick = 30 * 60 * 1000;
                    } else if (tick < 15 * 1000) {
                        tick = 15 * 1000;
                    }

                    if (miss >= 0 && miss < tick) {
                        isNeedGet = false;
                        mLogger.info("token saved time:{}", TimeUtil.covertMillis2String(tokenInfo.getCurrentTime()));
                    }

                }
            }
            mLogger.info("startGetToken mImmediately={}, isNeedGet={}", mImmediately, isNeedGet);
            if (!mImmediately && !isNeedGet) {
                mLogger.info("token not out of date");
                mToken = tokenInfo.getToken();

                // A timeout of 0 or less becomes 3600 s and 1 to 29 s becomes 30 s; the next check
                // comes at half of it, so 3600 s gives 1800000 ms.
                int timeout = tokenInfo.getTimeout();
                if (timeout <= 0) {
                    timeout = 3600;
                } else if (timeout < 30) {
                    timeout = 30;
                }
                timingGetToken(timeout * 1000 / 2);
            } else {
                // The asynchronous call is tried first; on error the same credentials go to a
                // blocking HTTP request, and both outcomes end in onGetToken().
                final TokenRequest tokenRequest = new TokenRequest(playerBindingInfo.getUsername(), playerBindingInfo.getPassword());
                ApiManager.build().getTokenGetter().getToken(tokenRequest, new OnResultListener<Token, ErrorDetail>() {
                    @Override
                    public void onSuccess(Token token) {
                        // 3.保存token
                        mLogger.info("获取token成功");
                        onGetToken(token);
                    }

                    @Override
                    public void onError(ErrorDetail type) {
                        // 2.http获取token
                        mLogger.info("获取token失败, 使用http");

                        Token token = ApiManager.build().getTokenGetter().getToken(tokenRequest);
                        onGetToken(token);
                    }
                });
            }
        } else {
            mLogger.info("get token, but playerBindingInfo is null");
            // With no credentials, nothing is fetched or scheduled; clearing the flag lets the
            // next getToken() or setTokenInvalid() try again.
            mImmediately = false;
        }
    }

    private void onGetToken(Token token) {
        // A missing or empty token keeps the flag set and retries in 15 s, so the retry goes
        // straight to the network.
        if (token == null || StringUtil.isEmpty(token.getToken())) {
            mImmediately = true;
            timingGetToken(15 * 1000);
        } else {
            // Clamped as in startGetToken(); the token is persisted through VnnoxUtil, and the
            // next check comes at half the timeout, so 30 s gives 15000 ms.
            int timeout = token.getTimeout();
            if (timeout <= 0) {
                timeout = 3600;
            } else if (timeout < 30) {
                timeout = 30;
            }
            //4.保存
            VnnoxUtil.getInstance().saveTokenInfo(new TokenInfo(token.getToken(), timeout));
            mImmediately = false;
            timingGetToken(timeout * 1000 / 2);

            mToken = token.getToken();
        }
    }

    /**
     * Replaces any pending refresh with one at the new delay; cancel(false) lets a run already in
     * progress finish.
     */
    private synchronized void timingGetToken(long delay) {
        mLogger.info("timingGetToken delay={}", delay);
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        if (mScheduledFuture != null) {
            mScheduledFuture.cancel(false);
        }
        mScheduledFuture = mExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                startGetToken();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

}
