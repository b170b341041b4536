/*
 * Keeps device settings such as the serial, alias, Wi-Fi access point values, default login, video
 * output and load flags as keyed entries in a RemoteDBSharePreference owned by one shared
 * instance. Callers get that instance through getInstance or newInstance, then call typed getters
 * and savers. Each getter asks the store for its key with a fixed default, and each saver writes
 * the key and returns the store's boolean result. All accessors are synchronized on the instance,
 * so reads and writes from different threads run one at a time. Every accessor checks the store
 * reference first: without it, savers return false and getters return their local starting value
 * rather than the key's default.
 */
package nova.platform.terminal.provider;

import android.content.Context;

import java.util.List;

import novj.platform.vxkit.common.bean.RotationBean;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.StringUtil;

public class SystemInfo
{
    private static final String TAG = SystemInfo.class.getSimpleName();

    /**
     * Shared instance created lazily by getInstance or newInstance; whichever runs first decides
     * whether the store is built with a Context.
     */
    private static SystemInfo mSystemInfo;
    /**
     * Backing key-value store; every accessor reads or writes through it.
     */
    private RemoteDBSharePreference mRemoteDBSharePreference;

    /**
     * Builds the store without a Context; only getInstance calls this.
     */
    private SystemInfo()
    {
        mRemoteDBSharePreference = new RemoteDBSharePreference();
    }

    /**
     * Builds the store with the given Context; only newInstance calls this.
     */
    private SystemInfo(Context context)
    {
        mRemoteDBSharePreference = new RemoteDBSharePreference(context);
    }

    /**
     * Returns the shared instance, creating it without a Context on first use. The null test is
     * repeated inside the class lock so that two threads racing here create only one instance.
     */
    public static SystemInfo getInstance()
    {
        if (mSystemInfo == null)
        {
            synchronized (SystemInfo.class)
            {
                if (mSystemInfo == null)
                {
                    mSystemInfo = new SystemInfo();
                }
            }
        }
        return mSystemInfo;
    }

    /**
     * Same lazy creation as getInstance, but passes the Context to the store. Once any instance
     * exists the argument is ignored, so if getInstance ran first, a later newInstance(context)
     * still returns the instance built without a Context; call this early wherever the store needs
     * a Context.
     */
    public static SystemInfo newInstance(Context context)
    {
        if (mSystemInfo == null)
        {
            synchronized (SystemInfo.class)
            {
                if (mSystemInfo == null)
                {
                    mSystemInfo = new SystemInfo(context);
                }
            }
        }
        return mSystemInfo;
    }

    public synchronized String getSn()
    {
        String sn = null;
        // An unset serial reads as "invalid"; null is returned only when there is no store.
        String defValue = "invalid";
        if (mRemoteDBSharePreference != null)
        {
            sn = mRemoteDBSharePreference.getString("sn", defValue);
        }
        return sn;
    }

    public synchronized boolean saveSn(String sn)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            // Strings are saved with code 4 and an empty fourth argument; every string saver in
            // this class follows the same pattern, so new string keys should too.
            res = mRemoteDBSharePreference.save("sn", 4, sn, "");
        }
        return res;
    }

    public synchronized boolean saveIdentifier(String identifier)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.save("identifier", 4, identifier, "");
        }
        return res;
    }

    public synchronized String getAliasName()
    {
        String aliasName = null;
        String defValue = "Taurus-";
        // The default alias is "Taurus-" followed by the stored AP suffix, e.g. suffix "A1B2"
        // gives "Taurus-A1B2" and an unset suffix gives just "Taurus-". This call re-enters this
        // object's monitor, which Java allows because the thread already holds it.
        String suffix = getWifiApSsidSuffix();
        if (suffix != null)
        {
            // The null check matters only when there is no store, where the suffix is null and the
            // default would otherwise become "Taurus-null".
            defValue = defValue + suffix;
        }
        if (mRemoteDBSharePreference != null)
        {
            aliasName = mRemoteDBSharePreference.getString("aliasName", defValue);
        }
        return aliasName;
    }

    public synchronized boolean saveAliasName(String aliasName)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.save("aliasName", 4, aliasName, "");
        }
        return res;
    }

    public synchronized String getProductName()
    {
        String productName = null;
        String defValue = "";
        if (mRemoteDBSharePreference != null)
        {
            productName = mRemoteDBSharePreference.getString("productName", defValue);
        }
        return productName;
    }

    public synchronized boolean saveProductName(String productName)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.save("productName", 4, productName, "");
        }
        return res;
    }

    public synchronized boolean saveModelId(int modelId)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            // Written with the store's saveInt, not the text-based save that the other integer
            // savers in this class use.
            res = mRemoteDBSharePreference.saveInt("modelId", modelId);
        }
        return res;
    }

    public synchronized String getOsApSsidPrefix()
    {
        String apPrefix = null;
        String defValue = "AP";
        if (mRemoteDBSharePreference != null)
        {
            apPrefix = mRemoteDBSharePreference.getString("osWifiApPrefix", defValue);
        }
        return apPrefix;
    }

    public synchronized boolean saveOsApSsidPrefix(String prefix)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.save("osWifiApPrefix", 4, prefix, "");
        }
        return res;
    }

    /**
     * The default password is the device's AP default password, "12345678".
     */
    public synchronized String getOsApPassword()
    {
        String password = null;
        String defValue = "12345678";
        if (mRemoteDBSharePreference != null)
        {
            password = mRemoteDBSharePreference.getString("osWifiApPswd", defValue);
        }
        return password;
    }

    public synchronized boolean saveOsApPassword(String password)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.save("osWifiApPswd", 4, password, "");
        }
        return res;
    }

    public synchronized int getOsApChannelId()
    {
        // Channel 6 is returned both when the key is unset and when there is no store, because
        // channelId starts at the default.
        int defValue = 6;
        int channelId = defValue;
        if (mRemoteDBSharePreference != null)
        {
            channelId = mRemoteDBSharePreference.getInt("osWifiApChannelId", defValue);
        }
        return channelId;
    }

    public synchronized boolean saveOsApChannelId(int channelId)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            // The int goes through the text-based save as decimal text with code 1 (channel 11 is
            // written as "11") and is read back with getInt.
            res = mRemoteDBSharePreference.save("osWifiApChannelId", 1, channelId + "", "");
        }
        return res;
    }

    public synchronized String getWifiApSsidSuffix()
    {
        String suffix = null;
        // An empty default lets getAliasName append the suffix directly when none is stored.
        String defValue = "";
        if (mRemoteDBSharePreference != null)
        {
            suffix = mRemoteDBSharePreference.getString("wifiApSuffix", defValue);
        }
        return suffix;
    }

    public synchronized boolean saveWifiApSsidSuffix(String suffix)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.save("wifiApSuffix", 4, suffix, "");
        }
        return res;
    }

    public synchronized String getUserApSsidPrefix()
    {
        String prefix = null;
        String defValue = "";
        if (mRemoteDBSharePreference != null)
        {
            prefix = mRemoteDBSharePreference.getString("userWifiApPrefix", defValue);
        }
        return prefix;
    }

    public synchronized boolean saveUserApSsidPrefix(String prefix)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.save("userWifiApPrefix", 4, prefix, "");
        }
        return res;
    }

    public synchronized int getUserApChannelId()
    {
        // Like getOsApChannelId, this returns 6 both when the key is unset and when there is no
        // store.
        int defaultValue = 6;
        int channelId = defaultValue;
        if (mRemoteDBSharePreference != null)
        {
            channelId = mRemoteDBSharePreference.getInt("userWifiApChannelId", defaultValue);
        }
        return channelId;
    }

    public synchronized String getUserWifiApPassword()
    {
        String prefix = null;
        String defValue = "";
        if (mRemoteDBSharePreference != null)
        {
            prefix = mRemoteDBSharePreference.getString("userWifiApPswd", defValue);
        }
        return prefix;
    }

    public synchronized boolean saveUserWifiApPassword(String password)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.save("userWifiApPswd", 4, password, "");
        }
        return res;
    }

    public synchronized String getDefaultLoginUserName()
    {
        String username = null;
        String defValue = "";
        if (mRemoteDBSharePreference != null)
        {
            username = mRemoteDBSharePreference.getString("defaultLoginUserName", defValue);
        }
        return username;
    }

    public synchronized boolean saveDefaultLoginUserName(String username)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.save("defaultLoginUserName", 4, username, "");
        }
        return res;
    }

    public synchronized String getDefaultLoginPassword()
    {
        String password = null;
        String defValue = "";
        if (mRemoteDBSharePreference != null)
        {
            password = mRemoteDBSharePreference.getString("defaultLoginPswd", defValue);
        }
        return password;
    }

    public synchronized boolean saveDefaultLoginPassword(String password)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.save("defaultLoginPswd", 4, password, "");
        }
        return res;
    }

    public synchronized int getVideoSwitchMode()
    {
        int mode = 0;
        // The key's default is 1, but without a store the method returns 0, because mode starts at
        // 0 and is never overwritten.
        int defValue = 1;
        if (mRemoteDBSharePreference != null)
        {
            mode = mRemoteDBSharePreference.getInt("videoSwitchMode", defValue);
        }
        return mode;
    }

    public synchronized int getVideoOutputType()
    {
        int outputType = 0;
        int defValue = 0;
        if (mRemoteDBSharePreference != null)
        {
            outputType = mRemoteDBSharePreference.getInt("videoOutputType", defValue);
        }
        return outputType;
    }

    public synchronized boolean saveVideoOutputType(int type)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.save("videoOutputType", 1, type + "", "");
        }
        return res;
    }

    public synchronized int getVideoOutputManualType()
    {
        int outputType = 0;
        int defValue = 0;
        if (mRemoteDBSharePreference != null)
        {
            outputType = mRemoteDBSharePreference.getInt("videoOutputManualType", defValue);
        }
        return outputType;
    }

    public synchronized boolean saveVideoOutputManualType(int type)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.save("videoOutputManualType", 1, type + "", "");
        }
        return res;
    }

    public synchronized boolean isVideoOutputScale()
    {
        boolean isScale = false;
        boolean defValue = false;
        if (mRemoteDBSharePreference != null)
        {
            isScale = mRemoteDBSharePreference.getBoolean("videoOutputScale", defValue);
        }
        return isScale;
    }

    public synchronized boolean isSupportVideoSwitch()
    {
        boolean support = false;
        int defValue = 0;
        if (mRemoteDBSharePreference != null)
        {
            // Only a stored 1 counts as supported; 0, an unset key or any other value such as 2
            // gives false.
            support = (mRemoteDBSharePreference.getInt("supportVideoSwitch", defValue) == 1);
        }
        return support;
    }

    public synchronized boolean saveSupportVideoSwitch(int support)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            // Stores the raw int, so the caller must pass 1 for isSupportVideoSwitch to report
            // true.
            res = mRemoteDBSharePreference.save("supportVideoSwitch", 1, support + "", "");
        }
        return res;
    }

    public synchronized String getDisplayDevice()
    {
        String device = null;
        String defValue = "LED";
        if (mRemoteDBSharePreference != null)
        {
            device = mRemoteDBSharePreference.getString("displayDevice", defValue);
        }
        return device;
    }

    public synchronized boolean saveDisplayDevice(String device)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.save("displayDevice", 4, device, "");
        }
        return res;
    }

    public synchronized boolean savePortConfig(List portConfig)
    {
        boolean res = false;
        // A null or empty list writes nothing and returns false, so any config already stored is
        // left as it was.
        if (portConfig != null && portConfig.size() > 0)
        {
            // The whole list is stored as one JSON string under portConfig; its element type is
            // whatever JsonUtil serializes from the raw List.
            String jsonStr = JsonUtil.toJsonString(portConfig);
            if (mRemoteDBSharePreference != null)
            {
                res = mRemoteDBSharePreference.save("portConfig", 4,
                        jsonStr, "");
            }
        }
        return res;
    }

    public synchronized boolean saveSystemInfoLoaded(boolean isLoaded)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            // Flags use saveBoolean and getBoolean pairs, unlike the text-based save used for
            // strings and most ints here.
            res = mRemoteDBSharePreference.saveBoolean("systemInfoLoaded", isLoaded);
        }
        return res;
    }

    public synchronized boolean isSystemInfoLoaded()
    {
        boolean isLoaded = false;
        boolean defValue = false;
        if (mRemoteDBSharePreference != null)
        {
            isLoaded = mRemoteDBSharePreference.getBoolean("systemInfoLoaded", defValue);
        }
        return isLoaded;
    }

    public synchronized boolean isAudioLoaded()
    {
        boolean isLoaded = false;
        boolean defValue = false;
        if (mRemoteDBSharePreference != null)
        {
            isLoaded = mRemoteDBSharePreference.getBoolean("audioLoaded", defValue);
        }
        return isLoaded;
    }

    public synchronized boolean saveAudioLoaded(boolean isLoaded)
    {
        boolean res = false;
        if (mRemoteDBSharePreference != null)
        {
            res = mRemoteDBSharePreference.saveBoolean("audioLoaded", isLoaded);
        }
        return res;
    }

    public synchronized boolean isApEnabled()
    {
        boolean isEnabled = false;
        if (mRemoteDBSharePreference != null)
        {
            // An unset key reads as enabled (true); only a missing store gives false.
            isEnabled = mRemoteDBSharePreference.getBoolean("wifiApEnabled", true);
        }
        return isEnabled;
    }

    public synchronized RotationBean getRotation()
    {
        // Starts as RotationBean(0), which is returned when there is no store or the stored JSON
        // is empty; otherwise the parsed bean replaces it.
        RotationBean infoData = new RotationBean(0);
        if (mRemoteDBSharePreference != null)
        {
            String json = mRemoteDBSharePreference.getString("screen_rotation", "");
            if (!StringUtil.isEmpty(json))
                infoData = JsonUtil.fromJson(json, RotationBean.class);
        }
        return infoData;
    }

    public synchronized boolean setSupportWifiApSwitch(boolean isSupport)
    {
        boolean result = false;
        if (mRemoteDBSharePreference != null)
        {
            result = mRemoteDBSharePreference.saveBoolean("supportWifiApSwitch", isSupport);
        }
        return result;
    }

    public synchronized boolean isSupportWifiApSwitch()
    {
        boolean isSupport = false;
        if (mRemoteDBSharePreference != null)
        {
            isSupport = mRemoteDBSharePreference.getBoolean("supportWifiApSwitch", false);
        }
        return isSupport;
    }

    public synchronized boolean setWifiSwitchFirst(boolean isFirst)
    {
        boolean result = false;
        if (mRemoteDBSharePreference != null)
        {
            result = mRemoteDBSharePreference.saveBoolean("wifiSwitchFirst", isFirst);
        }
        return result;
    }

    public synchronized boolean isWifiSwitchFirst()
    {
        boolean isFirst = false;
        if (mRemoteDBSharePreference != null)
        {
            // Defaults to true, so this reads as first until setWifiSwitchFirst(false) has been
            // saved.
            isFirst = mRemoteDBSharePreference.getBoolean("wifiSwitchFirst", true);
        }
        return isFirst;
    }

    public synchronized boolean setWifiStationEnable(boolean isEnable)
    {
        boolean result = false;
        if (mRemoteDBSharePreference != null)
        {
            // The key text must match the one in isWifiStationEnable exactly as written, or the
            // saved flag reads back as its default false.
            result = mRemoteDBSharePreference.saveBoolean("wifiStationEnbale", isEnable);
        }
        return result;
    }

    public synchronized boolean isWifiStationEnable()
    {
        boolean isEnable = false;
        if (mRemoteDBSharePreference != null)
        {
            isEnable = mRemoteDBSharePreference.getBoolean("wifiStationEnbale", false);
        }
        return isEnable;
    }
}
