/*
 * Persists the state of one global spots session in a shared preference store, one key per value.
 * A lazily built singleton gets its ISharedPreference through NRouter injection at construction.
 * Every public method is synchronized on that single instance, so reads and writes from different
 * threads never interleave. Objects such as the control record and the parsed plan list are turned
 * into JSON strings before saving and parsed back when read. If injection left the preference
 * null, each save returns false and each read returns a fallback value instead of failing.
 */
package nova.android.playlistservice.external.globalspots;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.NRouter;
import nova.android.playlistservice.external.bean.GlobalSpotsControlInfo;
import nova.android.playlistservice.external.bean.GlobalSpotsPlanlistDownInfo;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.StringUtil;

public class GlobalSpotsStoreHelper {

    /**
     * Created on the first getInstance call and reused afterwards; nothing here resets it.
     */
    private static GlobalSpotsStoreHelper helper;
    /**
     * Package-private and filled by NRouter.inject in the constructor; every method checks it for
     * null before use.
     */
    ISharedPreference preference;
    private static IBaseLogger logger = LoggerManager.getPlayerLogger("GlobalSpots");

    /**
     * Each constant is the literal key in the preference store, so changing a string makes values
     * saved under the old key unreadable by the matching getter.
     */
    private static final String GLOBAL_SPOTS_PLANLIST_PATH = "GLOBAL_SPOTS_PLANLIST_PATH";
    private static final String GLOBAL_SPOTS_CONTROL = "GLOBAL_SPOTS_CONTROL";
    private static final String GLOBAL_SPOTS_PROGRAM_MD5 = "GLOBAL_SPOTS_PROGRAM_MD5";
    private static final String GLOBAL_SPOTS_PROGRAM_NAME = "GLOBAL_SPOTS_PROGRAM_NAME";
    private static final String GLOBAL_SPOTS_SOURCE = "GLOBAL_SPOTS_SOURCE";
    private static final String GLOBAL_SPOTS_STATE = "GLOBAL_SPOTS_STATE";
    private static final String GLOBAL_SPOTS_STATE_REPORTED = "GLOBAL_SPOTS_STATE_REPORTED";
    private static final String GLOBAL_SPOTS_INFO = "GLOBAL_SPOTS_INFO";
    private static final String GLOBAL_IS_SUPPORT_MD5_CHECKOUT = "GLOBAL_IS_SUPPORT_MD5_CHECKOUT";
    private static final String GLOBAL_SPOTS_CURRENT_TIME = "GLOBAL_SPOTS_CURRENT_TIME";
    private static final String GLOBAL_SPOTS_START_TIME = "GLOBAL_SPOTS_START_TIME";
    private static final String GLOBAL_SPOTS_END_TIME = "GLOBAL_SPOTS_END_TIME";
    private static final String GLOBAL_DELAY_SPOTS_DELAYED_TIME = "GLOBAL_DELAY_SPOTS_DELAYED_TIME";
    private static final String NORMAL_PROGRAM_STATUS_FROM_SPOTS = "NORMAL_PROGRAM_STATUS_FROM_SPOTS";
    private static final String GLOBAL_SPOTS_TYPE = "GLOBAL_SPOTS_TYPE";
    private static final String GLOBAL_SPOTS_NORMAL_PROGRAM_STATUS = "GLOBAL_SPOTS_NORMAL_PROGRAM_STATUS";
    private static final String GLOBAL_SPOTS_CANCELED = "GLOBAL_SPOTS_CANCELED";

    /**
     * The first call constructs the helper, which also runs injection; later calls return that
     * same object even if its preference is still null.
     */
    public static GlobalSpotsStoreHelper getInstance() {
        if (helper == null) {
            helper = new GlobalSpotsStoreHelper();
        }
        return helper;
    }

    private GlobalSpotsStoreHelper() {
        NRouter.getInstance().inject(this);
    }

    /**
     * 保存插播下来的plananlist 的 path
     */
    public synchronized void savePath(String path) {
        // With no preference the path is neither saved nor logged, and the caller gets no signal
        // because the method returns nothing.
        if (preference != null) {
            preference.saveString(GLOBAL_SPOTS_PLANLIST_PATH, path);
            logger.debug("GlobalSpotsStoreHelper save planlist.json path，path = " + path);
        }
    }

    /**
     * 删除所保存的plananlist 的 path
     */
    public synchronized void deletePath() {
        if (preference != null) {
            preference.remove(GLOBAL_SPOTS_PLANLIST_PATH);
            logger.debug("GlobalSpotsStoreHelper delete planlist.json path");
        }
    }

    /**
     * 获取 planlist的path
     */
    public synchronized String getPath() {
        // Returns an empty string when no path was ever saved or it was deleted, but null when
        // there is no preference at all, so callers must test both.
        if (preference != null) {
            String path = preference.getString(GLOBAL_SPOTS_PLANLIST_PATH, "");
            logger.debug("GlobalSpotsStoreHelper get planlist.json = " + path);
            return path;
        }
        return null;
    }

    /**
     * 保存专享插播的控制指令
     */
    public synchronized boolean saveGlobalSpotsControl(GlobalSpotsControlInfo info) {
        if (preference != null) {
            // The boolean passed back is saveString's own result; false also comes back when no
            // preference is injected.
            String infoStr = JsonUtil.toJsonString(info);
            return preference.saveString(GLOBAL_SPOTS_CONTROL, infoStr);
        }
        return false;
    }

    /**
     * 获取专享插播的控制信息
     */
    public synchronized GlobalSpotsControlInfo getGlobalSpotsControl() {
        if (preference != null) {
            String infoStr = preference.getString(GLOBAL_SPOTS_CONTROL, "");
            // An empty or missing entry yields null rather than a parse attempt; a stored
            // non-empty string is handed to JsonUtil as GlobalSpotsControlInfo.
            if (!StringUtil.isEmpty(infoStr)) {
                return JsonUtil.fromJson(infoStr, GlobalSpotsControlInfo.class);
            }
        }
        return null;
    }

    /**
     * 缓存专享插播的program.xml的MD5值
     */
    public synchronized boolean saveGlobalSpotsProgramMd5(String md5) {
        if (preference != null) {
            return preference.saveString(GLOBAL_SPOTS_PROGRAM_MD5, md5);
        }
        return false;
    }

    /**
     * 获取缓存的MD5值
     */
    public synchronized String getGlobalSpotsProgramMd5() {
        if (preference != null) {
            // An unsaved MD5 reads as an empty string, while a missing preference gives null.
            return preference.getString(GLOBAL_SPOTS_PROGRAM_MD5, "");
        }
        return null;
    }

    /**
     * 保存插播的program.xml的节目名称
     */
    public synchronized boolean saveGlobalSpotsProgramName(String programName) {
        if (preference != null) {
            return preference.saveString(GLOBAL_SPOTS_PROGRAM_NAME, programName);
        }
        return false;
    }

    /**
     * 获取插播的节目名称
     */

    public synchronized String getGlobalSpotsProgramName() {
        if (preference != null) {
            return preference.getString(GLOBAL_SPOTS_PROGRAM_NAME, "");
        }
        return null;
    }

    /**
     * 存储插播来源
     */
    public synchronized boolean saveGlobalSpotsSource(int source) {
        // The source is stored as a plain int here, unlike the Source object kept in the control
        // and plan list records.
        if (preference != null) {
            return preference.saveInt(GLOBAL_SPOTS_SOURCE, source);
        }
        return false;
    }

    /**
     * 获取缓存插播来源
     */
    public synchronized int getGlobalSpotsSource() {
        if (preference != null) {
            // -1 is returned both when nothing was saved and when there is no preference, so the
            // two cases look the same.
            return preference.getInt(GLOBAL_SPOTS_SOURCE, -1);
        }
        return -1;
    }

    /**
     * 保存状态
     */
    public synchronized boolean saveGlobalSpotsState(int state) {
        if (preference != null) {
            return preference.saveInt(GLOBAL_SPOTS_STATE, state);
        }
        return false;
    }

    /**
     * 获取状态
     */
    public synchronized int getGlobalSpotsState() {
        if (preference != null) {
            // Defaults differ: with a preference but no saved state the result is 3, while with no
            // preference it is -1. For example, a fresh store returns 3 and an uninjected helper
            // returns -1, so callers can tell them apart.
            return preference.getInt(GLOBAL_SPOTS_STATE, 3);
        }
        return -1;
    }

    /**
     * 保存插播状态是否已经上报
     */
    public synchronized boolean saveGlobalSpotsStateReported(boolean isReported) {
        if (preference != null) {
            return preference.saveBoolean(GLOBAL_SPOTS_STATE_REPORTED, isReported);
        }
        return false;
    }

    /**
     * 判断插播的状态是否已经上报
     */
    public synchronized boolean isGlobalSpotsStateReported() {
        if (preference != null) {
            // False covers three cases alike: reported false, never saved, and no preference.
            return preference.getBoolean(GLOBAL_SPOTS_STATE_REPORTED, false);
        }
        return false;
    }

    /**
     * 存储planlist.json下载下来的解析对象
     */
    public synchronized boolean saveGlobalSpotsInfo(GlobalSpotsPlanlistDownInfo info) {
        if (preference != null) {
            String infoStr = JsonUtil.toJsonString(info);
            return preference.saveString(GLOBAL_SPOTS_INFO, infoStr);
        }
        return false;
    }

    /**
     * 获取planlist.json文件的解析对象
     */
    public synchronized GlobalSpotsPlanlistDownInfo getGlobalSpotsInfo() {
        if (preference != null) {
            String infoStr = preference.getString(GLOBAL_SPOTS_INFO, "");
            if (!StringUtil.isEmpty(infoStr)) {
                // Same rule as the control record: an empty entry gives null, otherwise the string
                // is parsed as GlobalSpotsPlanlistDownInfo.
                return JsonUtil.fromJson(infoStr, GlobalSpotsPlanlistDownInfo.class);
            }
        }
        return null;
    }

    /**
     * 保存专享插播是否支持MD5校验
     */
    public synchronized boolean saveIsGloablSupportMd5Checkout(boolean isSupport) {
        if (preference != null) {
            return preference.saveBoolean(GLOBAL_IS_SUPPORT_MD5_CHECKOUT, isSupport);
        }
        return false;
    }

    /**
     * 是否支持Md5校验
     */
    public synchronized boolean IsGloablSupportMd5Checkout() {
        if (preference != null) {
            return preference.getBoolean(GLOBAL_IS_SUPPORT_MD5_CHECKOUT, false);
        }
        return false;
    }

    /**
     * 保存当前时间
     */
    public synchronized boolean saveCurrentTime(long currentTime) {
        if (preference != null) {
            return preference.saveLong(GLOBAL_SPOTS_CURRENT_TIME, currentTime);
        }
        return false;
    }

    /**
     * 获取保存的当前时间
     */
    public synchronized long getCurrentTime() {
        if (preference != null) {
            // 0 stands for both a saved zero and an absent value, so a real timestamp of 0 cannot
            // be told apart from nothing stored.
            return preference.getLong(GLOBAL_SPOTS_CURRENT_TIME, 0);
        }
        return 0;
    }

    /**
     * 保存开始时间
     */
    public synchronized boolean saveSpotsStartTime(long startTime) {
        if (preference != null) {
            return preference.saveLong(GLOBAL_SPOTS_START_TIME, startTime);
        }
        return false;
    }

    /**
     * 获取保存的开始时间
     */
    public synchronized long getSpotsStartTime() {
        if (preference != null) {
            return preference.getLong(GLOBAL_SPOTS_START_TIME, 0);
        }
        return 0;
    }

    /**
     * 保存延迟插播的时间
     */
    public synchronized boolean saveDelaySpotsDelayTime(long time) {
        if (preference != null) {
            // Stored under its own key, separate from the delayTime kept inside the saved plan
            // list record, so the two can hold different numbers.
            return preference.saveLong(GLOBAL_DELAY_SPOTS_DELAYED_TIME, time);
        }
        return false;
    }

    /**
     * 获取保存的延迟播放的时间
     */
    public synchronized long getDelaySpotsDelayTime() {
        if (preference != null) {
            return preference.getLong(GLOBAL_DELAY_SPOTS_DELAYED_TIME, 0);
        }
        return 0;
    }

    /**
     * 保存插播的类型 插播/探针/图片/视频/流
     */
    public synchronized boolean saveGlobalSpotsType(String spotsType) {
        if (preference != null) {
            return preference.saveString(GLOBAL_SPOTS_TYPE, spotsType);
        }
        return false;
    }

    /**
     * 获取保存的插播类型
     */
    public synchronized String getGlobalSpotsType() {
        // Unlike the other string getters, this one returns an empty string rather than null when
        // there is no preference.
        if (preference != null) {
            return preference.getString(GLOBAL_SPOTS_TYPE, "");
        }
        return "";
    }

}
