/*
 * Serves as a process-wide facade over a RemoteDBSharePreference store, turning typed getters and
 * setters into reads and writes of named keys. Objects such as screen attributes, tokens and task
 * beans are stored as JSON strings through JsonUtil, while flags and numbers go through the
 * boolean, int and long accessors. Getters fall back to fixed defaults or null when a key is
 * empty, so callers get a value before anything has been saved. Every public method is
 * synchronized on the one instance, so a read-modify-write such as saveDisplayRect runs without
 * another call from this class in between.
 */
package nova.platform.terminal.provider;

import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import nova.platform.terminal.bean.NetworkCheckBean;
import nova.platform.terminal.bean.ScreenAttributes;
import nova.publ.app.ApplicationWrapper;
import nova.publ.pm.UserPackageManager;

import novj.platform.vxkit.cloud.vnnox.bean.TokenInfo;
import novj.platform.vxkit.common.bean.RebootUploadInfo;
import novj.platform.vxkit.common.bean.VideoControlInfo;
import novj.platform.vxkit.common.bean.player.HeadInfoRequest;
import novj.platform.vxkit.common.bean.player.PlayerBindingInfo;
import novj.platform.vxkit.common.bean.task.RebootTaskBean;
import novj.platform.vxkit.common.bean.task.UpdateTaskBean;
import novj.publ.net.exception.NotFoundException;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScreenInfoManager {

    private static final String TAG = ScreenInfoManager.class.getSimpleName();
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully constructed instance
     * once another thread has published it.
     */
    private static volatile ScreenInfoManager singleton = null;
    /**
     * Logger used for version-name lookup failures; TAG is used instead with the platform trace
     * logger in getUpdateTaskBean.
     */
    private static Logger logger = LoggerFactory.getLogger("ScreenInfoManager");

    //RemoteDB 缓存数据表
    private RemoteDBSharePreference mRemoteDBSharePreference;

    /**
     * The store is created once here, and no other method reassigns it, so the null checks in the
     * accessors only guard against construction having left it unset.
     */
    private ScreenInfoManager() {
        mRemoteDBSharePreference = new RemoteDBSharePreference();
    }

    public static ScreenInfoManager getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // second check stops two racing threads from each creating one.
        if (singleton == null) {
            synchronized (ScreenInfoManager.class) {
                if (singleton == null) {
                    singleton = new ScreenInfoManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Parses the JSON saved under "screenAttributes", and builds a default 400x400 single-box
     * layout when nothing is stored; returns null only if the store is missing or the parse yields
     * null.
     */
    @Nullable
    public synchronized ScreenAttributes getScreenAttributes() {
        ScreenAttributes screenAttributes = null;
        if (mRemoteDBSharePreference != null) {
            String json = mRemoteDBSharePreference.getString("screenAttributes", "");
            if (!TextUtils.isEmpty(json)) {
                screenAttributes = JsonUtil.fromJson(json, ScreenAttributes.class);
            } else {
                //没有保存的数据时使用默认值
                ArrayList<Integer> integers = new ArrayList<Integer>();
                // A one-element list [0] becomes the line order string "0" through
                // convertOrder2Str.
                integers.add(0);
                screenAttributes = new ScreenAttributes();
                screenAttributes.screenWidth = 400;
                screenAttributes.screenHeight = 400;
                screenAttributes.xBoxCount = 1;
                screenAttributes.yBoxCount = 1;
                screenAttributes.maxBoxCount = 8;
                screenAttributes.portNumber = 1;
                screenAttributes.lineOrder = convertOrder2Str(integers);
                screenAttributes.screenSource = 0;
            }
        }

        return screenAttributes;
    }

    /**
     * 保存显示区域
     * 数据： 设置窗体距离左边,上方距离及宽高
     */
    public synchronized boolean saveDisplayRect(@NonNull Rect rect) throws NotFoundException {

        boolean res = false;
        // Starts from the attributes under "screenAttributes" (or their defaults) and overwrites
        // only position and size. The result is written under "screenDisplayRect", so
        // getScreenAttributes does not see the change and getDisplayRect does.
        ScreenAttributes screenAttributes = getScreenAttributes();
        if (screenAttributes != null) {
            screenAttributes.startX = rect.left;
            screenAttributes.startY = rect.top;
            // Rect(10, 20, 310, 220) gives startX 10, startY 20, width 300 and height 200.
            screenAttributes.screenWidth = rect.width();
            screenAttributes.screenHeight = rect.height();
            //保存screeninfo节点信息
            String json = JsonUtil.toJsonString(screenAttributes);
            if (mRemoteDBSharePreference != null) {
                res = mRemoteDBSharePreference.save("screenDisplayRect",
                        4, json, "");
            }
        }
        return res;
    }

    /**
     * 获取默认的或者系统服务保存的数据
     *
     * @return Rect
     */
    @NonNull
    public synchronized Rect getDisplayRect() {
        // Stays null when the store is missing, the key is empty or parsing yields null, which
        // triggers the fallback below so the @NonNull contract holds.
        Rect rect = null;
        if (mRemoteDBSharePreference != null) {
            String json = mRemoteDBSharePreference.getString("screenDisplayRect", "");
            if (!TextUtils.isEmpty(json)) {
                ScreenAttributes screenAttributes = JsonUtil.fromJson(json, ScreenAttributes.class);
                if (screenAttributes != null) {
                    // Right and bottom are rebuilt from origin plus size: startX 10, startY 20,
                    // width 300 and height 200 give Rect(10, 20, 310, 220), the rectangle
                    // saveDisplayRect stored.
                    rect = new Rect(screenAttributes.startX, screenAttributes.startY,
                            screenAttributes.startX + screenAttributes.screenWidth, screenAttributes.startY + screenAttributes.screenHeight);
                }
            }
        }
        if (rect == null) {
            // Same 400x400 size as the default screen attributes, anchored at the origin.
            rect = new Rect(0, 0, 400, 400);
        }
        return rect;
    }

    //转换列表为字符串
    private synchronized String convertOrder2Str(List<Integer> lineOrders) {
        // An empty list yields "", one element yields just that number, and [1, 3] yields "1,3".
        StringBuilder sBuilder = new StringBuilder();
        //行序格式如：0 | 1 | 1,3
        if (lineOrders.size() == 1) {
            sBuilder.append(lineOrders.get(0));
        } else if (lineOrders.size() > 1) {
            for (int i = 0; i < lineOrders.size(); i++) {
                Integer integer = lineOrders.get(i);
                // Only the last element is written without a trailing comma.
                if (i == lineOrders.size() - 1)
                    sBuilder.append(integer.intValue());
                else
                    sBuilder.append(integer.intValue()).append(",");
            }
        }
        return sBuilder.toString();
    }

    //--------------------部分常量信息直接存到远程数据库-----------------------//

    /**
     * 是否是NPlayer 同步播放
     */
    public synchronized boolean setSyncPlay(boolean isSyncPlay) {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            res = mRemoteDBSharePreference.saveBoolean("syncPlay", isSyncPlay);
        }
        return res;
    }

    /**
     * true：表示开启同步播放 false：表示没开启同步播放 默认为false
     */
    public synchronized boolean isSyncPlay() {
        boolean isSyncPlay = false;
        if (mRemoteDBSharePreference != null) {
            isSyncPlay = mRemoteDBSharePreference.getBoolean("syncPlay", false);
        }
        return isSyncPlay;
    }

    /**
     * 获取Care服务器地址
     * care url
     */
    @Nullable
    public synchronized String getCareServerUrl() {
        // Returns "" rather than null when the key is unset; null comes back only when the store
        // is missing.
        String url = null;
        if (mRemoteDBSharePreference != null) {
            url = mRemoteDBSharePreference.getString("careServerUrl", "");
        }
        return url;
    }

    /**
     * 获取Care在线状态
     * true：表示Care在线 false：表示Care离线 默认为false
     */
    @Nullable
    public synchronized boolean isCareOnline() {
        boolean isOnline = false;
        if (mRemoteDBSharePreference != null) {
            isOnline = mRemoteDBSharePreference.getBoolean("careStateOnline", false);
        }
        return isOnline;
    }

    /**
     * 获取视频定时开关的相关策略
     *
     * @return
     */
    @NonNull
    public synchronized VideoControlInfo getVideoTimingPolicies() {
        // Never returns null: a missing key or a null parse result is replaced by a fresh
        // VideoControlInfo.
        VideoControlInfo videoSourceSwitchInfo = null;
        if (mRemoteDBSharePreference != null) {
            String json = mRemoteDBSharePreference.getString("videoTimingPolicy", "");
            if (!TextUtils.isEmpty(json)) {
                videoSourceSwitchInfo = JsonUtil.fromJson(json, VideoControlInfo.class);
            }
        }
        if (videoSourceSwitchInfo == null) {
            videoSourceSwitchInfo = new VideoControlInfo();
        }
        return videoSourceSwitchInfo;
    }

    /**
     * 保存信息上报的数据模型
     *
     * @param headInfoRequest
     * @return
     */
    public synchronized boolean saveHeartbeatRequest(@NonNull HeadInfoRequest headInfoRequest) {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            String json = JsonUtil.toJsonString(headInfoRequest);
            res = mRemoteDBSharePreference.save("cloudHeartbeatRequest",
                    4, json, "");
        }
        return res;
    }

    /**
     * 获取信息上报的数据模型
     *
     * @return
     */
    @Nullable
    public synchronized HeadInfoRequest getHeadInfoRequest() {
        // Null when nothing has been saved under "cloudHeartbeatRequest" by saveHeartbeatRequest.
        HeadInfoRequest headInfoRequest = null;
        if (mRemoteDBSharePreference != null) {
            String json = mRemoteDBSharePreference.getString("cloudHeartbeatRequest", "");
            if (!TextUtils.isEmpty(json)) {
                headInfoRequest = JsonUtil.fromJson(json, HeadInfoRequest.class);
            }
        }
        return headInfoRequest;
    }

    /**
     * 云平台是否心跳中
     *
     * @return
     */
    public synchronized boolean isHeartbeat() {
        boolean isHeartbeat = false;
        if (mRemoteDBSharePreference != null) {
            isHeartbeat = mRemoteDBSharePreference.getBoolean("cloudHeartbeat", false);
        }
        return isHeartbeat;
    }

    /**
     * 获取播放器绑定的数据模型
     *
     * @return
     */
    @Nullable
    public synchronized PlayerBindingInfo getPlayerBindingInfo() {
        PlayerBindingInfo playerBindingInfo = null;

        if (mRemoteDBSharePreference != null) {
            // Reads a key this class never writes; it is filled by other code, so null means no
            // binding has been stored.
            String json = mRemoteDBSharePreference.getString("cloudPlayerBindingInfo", "");
            if (!TextUtils.isEmpty(json)) {
                playerBindingInfo = JsonUtil.fromJson(json, PlayerBindingInfo.class);
            }
        }

        return playerBindingInfo;
    }

    /**
     * 保存定时重启的信息
     *
     * @return
     */
    public synchronized boolean saveRebootTaskBean(@NonNull RebootTaskBean rebootTaskBean) {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            String json;
            try {
                json = JsonUtil.toJsonString(rebootTaskBean);
            } catch (Exception e) {
                res = mRemoteDBSharePreference.save("rebootPolicy",
                        4, "", "");
                return res;
            }
            res = mRemoteDBSharePreference.save("rebootPolicy",
                    4, json, "");
        }
        return res;
    }

    /**
     * 获取定时重启的信息
     *
     * @return
     */
    @Nullable
    public synchronized RebootTaskBean getRebootTaskBean() {
        // Starts from a default bean so that an empty key returns a fresh RebootTaskBean rather
        // than null.
        RebootTaskBean rebootTaskBean = new RebootTaskBean();
        if (mRemoteDBSharePreference != null) {
            String json = mRemoteDBSharePreference.getString("rebootPolicy", "");
            if (!TextUtils.isEmpty(json)) {
                rebootTaskBean = JsonUtil.fromJson(json, RebootTaskBean.class);
            }
        }
        return rebootTaskBean;
    }

    /**
     * 获取终端主程序的版本名
     *
     * @return
     */
    public synchronized String getTerminalMainVersionName() {
        // Null only when the store is missing; otherwise it begins as the saved name or "".
        String versionName = null;
        if (mRemoteDBSharePreference != null) {
            versionName = mRemoteDBSharePreference.getString("terminalMainVersionName", "");
            // When no name was saved, the version is read from the installed package instead; the
            // result is returned but not written back to the store.
            if (StringUtil.isEmpty(versionName)) {
                try {
                    UserPackageManager userPackageManager = new UserPackageManager(ApplicationWrapper.getContext());
                    UserPackageManager.AppInfo appInfo = userPackageManager.getInstalledAppInfo("nova.priv.terminal.screen", 0);
                    if (appInfo != null) {
                        String verionName = appInfo.getVerionName();
                        if (!StringUtil.isEmpty(verionName)) {
                            versionName = verionName;
                        } else {
                            logger.error("AppInfo info getVersionName is null");
                        }
                    }
                } catch (Exception e) {
                    // On failure the stored value (normally "") is returned and logged, not a
                    // package version.
                    e.printStackTrace();
                    logger.error("getTerminalMainVersionName:{}", versionName);
                }
            }
        }
        return versionName;
    }

    /**
     * 保存终端主程序的版本名
     *
     * @return
     */
    public synchronized boolean saveTerminalMainVersionName(String versionName) {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            res = mRemoteDBSharePreference.save("terminalMainVersionName",
                    4, versionName, "");
        }
        return res;
    }

    /**
     * 保存紧急升级状态
     *
     * @return
     */
    public synchronized boolean saveEmergencyUpdateState(int state) {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            res = mRemoteDBSharePreference.saveInt("cloudEmergencyUpdateState", state);
        }
        return res;
    }

    public synchronized boolean getOSUpdating() {
        // With no store, or with the key never written (-1), OS updating is reported as in
        // progress.
        boolean ret = true;
        if (mRemoteDBSharePreference != null) {
            int state = mRemoteDBSharePreference.getInt("OSUpdating", -1);
            // Only 0, written by setOSUpdating(false), or another value besides -1 and 1, reports
            // not updating.
            if (state == -1 || state == 1) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * 设置是否在OS类型的升级中
     *
     * @param isUpdating
     */
    public synchronized boolean setOSUpdating(boolean isUpdating) {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            // Encodes the flag as 1 or 0, the values getOSUpdating decodes.
            res = mRemoteDBSharePreference.saveInt("OSUpdating", isUpdating ? 1 : 0);
        }
        return res;
    }

    /**
     * 保存升级任务的信息
     *
     * @return
     */
    public synchronized boolean saveUpdateTaskBean(@NonNull UpdateTaskBean.TasksBean tasksBean) {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            String json;
            try {
                json = JsonUtil.toJsonString(tasksBean);
            } catch (Exception e) {
                // Serialization failure stores an empty string, which getUpdateTaskBean treats as
                // no task and returns null for.
                res = mRemoteDBSharePreference.save("cloudUpdateInfo",
                        4, "", "");
                return res;
            }
            res = mRemoteDBSharePreference.save("cloudUpdateInfo",
                    4, json, "");
        }
        return res;
    }

    /**
     * 获取升级任务的信息
     *
     * @return
     */
    @Nullable
    public synchronized UpdateTaskBean.TasksBean getUpdateTaskBean() {
        UpdateTaskBean.TasksBean tasksBean = null;
        if (mRemoteDBSharePreference != null) {
            String json = mRemoteDBSharePreference.getString("cloudUpdateInfo", "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    tasksBean = JsonUtil.fromJson(json, UpdateTaskBean.TasksBean.class);
                } catch (JsonSyntaxException e) {
                    nova.publ.trace.Logger.e(TAG, "getUpdateTaskBean: " + e.getMessage());
                }
            }
        }
        return tasksBean;
    }

    /**
     * 执行升级策略的升级平台
     */
    public synchronized boolean saveUpdateTaskPlatform(int platform) {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            res = mRemoteDBSharePreference.saveInt("updatePlatform", platform);
        }
        return res;
    }

    /**
     * 获取软件升级的开始时间 用于跨进程保持升级开始时间
     */
    public synchronized long getUpdateStartTime() {
        // 0 means no start time has been saved.
        long time = 0;
        if (mRemoteDBSharePreference != null) {
            time = mRemoteDBSharePreference.getLong("updateStartTime", 0);
        }
        return time;
    }

    /**
     * 保存软件升级的开始时间 用于跨进程保持升级开始时间
     */
    public synchronized boolean saveUpdateStartTime(long time) {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            res = mRemoteDBSharePreference.saveLong("updateStartTime", time);
        }
        return res;
    }

    /**
     * 保存Udisk认证信息
     *
     * @param isAuthentication
     */
    public synchronized boolean saveUdiskAuthentication(boolean isAuthentication) {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            res = mRemoteDBSharePreference.saveBoolean("UDISK_AUTHENTICATION", isAuthentication);
        }
        return res;
    }

    /**
     * 获取Udisk认证信息
     */
    public synchronized boolean isUdiskAuthentication() {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            res = mRemoteDBSharePreference.getBoolean("UDISK_AUTHENTICATION", false);
        }
        return res;
    }

    /**
     * 保存是否是第一次开机信息
     *
     * @param isFirstStar
     */
    public synchronized boolean saveFirstStar(boolean isFirstStar) {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            res = mRemoteDBSharePreference.saveBoolean("firstStart", isFirstStar);
        }
        return res;
    }

    /**
     * 保存云平台返回的Token信息
     *
     * @param tokenInfo
     * @return
     */
    public synchronized boolean saveTokenInfo(TokenInfo tokenInfo) {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            String json = JsonUtil.toJsonString(tokenInfo);
            res = mRemoteDBSharePreference.save("tokenInfo",
                    4, json, "");
        }
        return res;
    }

    /**
     * 获取云平台返回的Token信息
     *
     * @return
     */
    @Nullable
    public synchronized TokenInfo getTokenInfo() {
        TokenInfo tokenInfo = null;
        if (mRemoteDBSharePreference != null) {
            String json = mRemoteDBSharePreference.getString("tokenInfo", "");
            if (!TextUtils.isEmpty(json)) {
                tokenInfo = JsonUtil.fromJson(json, TokenInfo.class);
            }
        }
        return tokenInfo;
    }

    /**
     * vnnox 是否支持webSocket
     *
     * @return boolean
     */
    public synchronized boolean isVnnoxSupportWebSocket() {
        boolean isSupport = false;
        if (mRemoteDBSharePreference != null) {
            int value = mRemoteDBSharePreference.getInt("supportWebSocket_vnnox", -1);
            // Only a stored 1 means supported; 0, the unset default -1 and any other value give
            // false.
            isSupport = (value == 0) ? false
                    : (value == 1) ? true : false;
        }
        return isSupport;
    }

    /**
     * care 是否支持webSocket
     *
     * @return boolean
     */
    public synchronized boolean isCareSupportWebSocket() {
        boolean isSupport = false;
        if (mRemoteDBSharePreference != null) {
            int value = mRemoteDBSharePreference.getInt("supportWebSocket_care", -1);
            // Same decoding as the vnnox flag: only a stored 1 means supported.
            isSupport = (value == 0) ? false
                    : (value == 1) ? true : false;
        }
        return isSupport;
    }

    /**
     * 设置全局屏幕的宽
     *
     * @param width 屏幕的宽
     * @return boolean
     */
    public synchronized boolean saveScreenWidth(int width) {
        boolean result = false;
        if (mRemoteDBSharePreference != null) {
            // Written as a string through the generic save call and read back by getScreenWidth,
            // which defaults to 400 when nothing is stored.
            result = mRemoteDBSharePreference.save("screenWidth", 1, String.valueOf(width), "");
        }

        return result;
    }

    /**
     * 获取全局屏幕的宽
     *
     * @return int
     */
    public synchronized int getScreenWidth() {
        int width = 400;

        if (mRemoteDBSharePreference != null) {
            width = mRemoteDBSharePreference.getInt("screenWidth", 400);
        }

        return width;
    }

    /**
     * 设置全局屏幕的高
     *
     * @param height 屏幕的高
     * @return boolean
     */
    public synchronized boolean saveScreenHeight(int height) {
        boolean result = false;
        if (mRemoteDBSharePreference != null) {
            // Written as a string like the width and read back by getScreenHeight, which defaults
            // to 400 when nothing is stored.
            result = mRemoteDBSharePreference.save("screenHeight", 1, String.valueOf(height), "");
        }

        return result;
    }

    /**
     * 获取全局屏幕的高
     *
     * @return int
     */
    public synchronized int getScreenHeight() {
        int height = 400;

        if (mRemoteDBSharePreference != null) {
            height = mRemoteDBSharePreference.getInt("screenHeight", 400);
        }

        return height;
    }

    /**
     * 保存电源模式
     *
     * @param powerMode 电源模式
     * @return boolean
     */
    public synchronized boolean savePowerMode(String powerMode) {

        boolean result = false;

        if (mRemoteDBSharePreference != null) {
            result = mRemoteDBSharePreference.saveString("power_mode", powerMode);
        }
        return result;
    }

    /**
     * 获取电源模式
     *
     * @return String
     */
    public synchronized String getPowerMode() {

        String powerMode = "";

        if (mRemoteDBSharePreference != null) {
            powerMode = mRemoteDBSharePreference.getString("power_mode", "");
        }

        return powerMode;
    }

    /**
     * 获取服务的启动状态
     *
     * @return boolean
     */
    public synchronized boolean getPlayServiceState() {

        // An unset key, or a missing store, counts as the service being started.
        boolean isStart = true;

        if (mRemoteDBSharePreference != null) {
            isStart = mRemoteDBSharePreference.getBoolean("play_service_state", true);
        }

        return isStart;
    }

    public synchronized boolean saveUpdatingState(boolean isUpdating) {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            res = mRemoteDBSharePreference.saveBoolean("updatingState", isUpdating);
        }
        return res;
    }

    public synchronized boolean isUpdatingState() {
        boolean res = false;
        if (mRemoteDBSharePreference != null) {
            res = mRemoteDBSharePreference.getBoolean("updatingState", false);
        }
        return res;
    }

    //[{"ip":"www.baidu.com", "packetNumber":3}, {"ownerAction":[1],"exceptionDetauils":{"ip": "114.114.114.114", "pkgLossRate": 10, "latencyTime":77}}]
    public synchronized NetworkCheckBean getNetwrokCheck() {
        // Null when no network check configuration has been stored; the comment above shows the
        // JSON shape the bean is parsed from.
        NetworkCheckBean infoData = null;
        if (mRemoteDBSharePreference != null) {
            String json = mRemoteDBSharePreference.getString("network_check_config", "");
            if (!StringUtil.isEmpty(json)) {
                infoData = JsonUtil.fromJson(json, NetworkCheckBean.class);
            }
        }
        return infoData;
    }

    public synchronized boolean isSupport0x99() {
        boolean isSupport = false;
        if (mRemoteDBSharePreference != null) {
            isSupport = mRemoteDBSharePreference.getBoolean("IS_SUPPORT_0X99", false);
        }
        return isSupport;
    }

    public synchronized boolean saveRebootUpload(RebootUploadInfo rebootUploadInfo) {
        // A null info object or a missing store saves nothing and returns false.
        if (rebootUploadInfo != null && mRemoteDBSharePreference != null)
            return mRemoteDBSharePreference.saveString("REBOOT_UPLOAD",
                    JsonUtil.toJsonString(rebootUploadInfo));
        return false;
    }


}
