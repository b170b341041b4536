/*
 * Keeps screen and playback settings in an injected preference store, reading some keys directly
 * and others through a cache whose loader fetches each key from the store. Every cached save
 * writes to the store first and then refreshes that key, so later reads see the new value. The
 * display rect is stored as ScreenAttributes JSON. saveDisplayRect builds it from the current
 * screen attributes, or from freshly built defaults, and replaces only the position and size. init
 * must run before anything touches sp, because the direct reads and the cache loader both use it.
 */
package nova.android.screeninfocomponent.internal.impl

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils

import java.util.ArrayList

import nova.android.cachecomponent.Cache
import nova.android.cachecomponent.CacheLoader
import nova.android.cachecomponent.CacheManager
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.moduleapi.NRouter
import nova.android.screeninfocomponent.external.api.IScreenInfoManagerApi
import nova.android.screeninfocomponent.internal.bean.ScreenAttributes
import nova.android.toolscomponent.JsonUtil

/**
 * 说明 ：屏幕相关信息管理接口
 */
class ScreenInfoManagerApiImpl : IScreenInfoManagerApi {
    companion object {
        //默认的最大的灯点数
        private const val MAX_POINTS = 1_300_000
        //屏的显示区域
        private const val SCREEN_DISPLAY_RECT = "screenDisplayRect"
        //屏的Attributes
        private const val SCREEN_ATTRIBUTES = "screenAttributes"
        //默认的X方向数量
        private const val SCREEN_X_COUNT = 1
        //默认的Y方向数量
        private const val SCREEN_YCOUNT = 1
        //默认屏的宽度
        private const val SCREEN_WIDTH = 400
        //默认屏的高度
        private const val SCREEN_HEIGHT = 400
        //默认端口数量
        private const val PORTNUMBER = 1
        //顺序分隔符
        private const val ORDER_SEPARATOR = ","
        //来源是手机
        private const val SOURCE_PHONE = 0

        /**
         * plan list file md5
         */
        private const val CLOUD_OLD_PLAN_MD5 = "cloudOldPlanMd5"
        /**
         * save the current play list path
         */
        private const val KEY_CURRENT_PLAN_LIST_PATH = "KEY_CURRENT_PLAN_LIST_PATH"
        /**
         * save current play media store path
         */
        private const val KEY_CURRENT_MEDIA_STORE_PATH = "KEY_CURRENT_MEDIA_STORE_PATH"

        /**
         * This is the only key the cache loader reads as a Boolean. Every other key loads as a
         * String that defaults to "".
         */
        private const val KEY_SYNC_PLAY = "syncPlay"
        /**
         * 普通播放节目的信息
         */
        private const val NORMAL_PROGRAM_INFO = "NORMAL_PROGRAM_INFO"

        private const val CLOUD_PLAYLISTURL = "cloudPlaylistUrl"
    }


    /**
     * This is set by NRouter injection in init. Any read before init throws, because the property
     * is lateinit.
     */
    lateinit var sp: ISharedPreference

    /**
     *Cache按key从sp中载入数据
     */
    private val cache: Cache<String, Any> = CacheManager<String, Any>().build(object : CacheLoader<String, Any>() {
        // The casts in the getters depend on this split. isSyncPlay casts to Boolean and the other
        // cached getters cast to String, so a new cached key of another type needs its own branch
        // here.
        override fun load(key: String): Any {
            return when (key) {
                KEY_SYNC_PLAY -> sp.getBoolean(KEY_SYNC_PLAY, false)
                else -> sp.getString(key, "")
            }
        }
    })

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    /**
     * 获取并发显示区域
     */
    override fun getDisplayRect(): Rect? {
        // The display rect bypasses the cache, so each call parses JSON from the store again.
        val displayRectStr = sp.getString(SCREEN_DISPLAY_RECT, "")
        var result: Rect? = null
        if (!TextUtils.isEmpty(displayRectStr)) {
            val screenAttributese = JsonUtil.fromJson(displayRectStr, ScreenAttributes::class.java)
            if (screenAttributese != null) {
                // Right and bottom are start plus size. For example, start (10, 20) with size 100
                // by 50 gives Rect(10, 20, 110, 70).
                result = Rect(screenAttributese.startX,
                        screenAttributese.startY,
                        screenAttributese.startX + screenAttributese.screenWidth,
                        screenAttributese.startY + screenAttributese.screenHeight)
            }
        }
        // If nothing is stored or parsing gives null, the method falls back to a 400 by 400 rect
        // at the origin. That matches the default screen size.
        return result?: Rect(0, 0, 400, 400)
    }

    /**
     * 保存并发区域
     */
    override fun saveDisplayRect(rect: Rect): Boolean {
        var result = false
        // The base is the screen attributes, not the previously saved rect. If getScreenAttributes
        // returns null, nothing is saved and the method returns false.
        val screenAttributes = getScreenAttributes()
        screenAttributes?.let {
            screenAttributes.startX = rect.left
            screenAttributes.startY = rect.top
            // Sizes are right minus left and bottom minus top. For example, Rect(10, 20, 110, 70)
            // stores 100 and 50, and getDisplayRect rebuilds the same rect from them.
            screenAttributes.screenWidth = rect.width()
            screenAttributes.screenHeight = rect.height()
            val rectStr = JsonUtil.toJsonString(screenAttributes)
            result = sp.saveString(SCREEN_DISPLAY_RECT, rectStr)
        }
        return result
    }

    /**
     * 获取屏相关配置
     */
    @Synchronized
    fun getScreenAttributes(): ScreenAttributes? {
        var screenAttributes: ScreenAttributes? = null
        // The defaults built below are never saved, so each call on an empty store builds a new
        // object.
        val result = sp.getString(SCREEN_ATTRIBUTES, "")
        if (!TextUtils.isEmpty(result)) {
            screenAttributes = JsonUtil.fromJson(result, ScreenAttributes::class.java)
        } else {
            val portList = ArrayList<Int>()
            // A single port 0 becomes lineOrder "0".
            portList.add(0)
            screenAttributes = ScreenAttributes()
            screenAttributes!!.screenWidth = SCREEN_WIDTH
            screenAttributes!!.screenHeight = SCREEN_HEIGHT
            screenAttributes!!.xBoxCount = SCREEN_X_COUNT
            screenAttributes!!.yBoxCount = SCREEN_YCOUNT
            // Integer division gives 1_300_000 / (400 * 400) = 1_300_000 / 160_000 = 8.
            screenAttributes!!.maxBoxCount = MAX_POINTS / (SCREEN_WIDTH * SCREEN_HEIGHT)
            screenAttributes!!.portNumber = PORTNUMBER
            screenAttributes!!.lineOrder = convertOrder2Str(portList)
            screenAttributes!!.screenSource = SOURCE_PHONE
        }
        return screenAttributes
    }

    /**
     * 是否是并发播放模式
     */
    override fun isSyncPlay(): Boolean {
        return (cache.getUnchecked(KEY_SYNC_PLAY) as Boolean)
    }

    /**
     * 保存是否是并发播放模式
     */
    override fun setSyncPlay(enable: Boolean): Boolean {
        // Saving comes before refresh because refresh reloads from sp. Reversing the order would
        // leave the old value in the cache.
        val result = sp.saveBoolean(KEY_SYNC_PLAY, enable)
        cache.refresh(KEY_SYNC_PLAY)
        return result
    }

    /**
     * 获取云端播放表的MD5值
     */
    override fun getCloudOldPlanFileMd5(): String? {
        // When nothing has been saved, this returns "" rather than null, because of the loader's
        // default.
        return (cache.getUnchecked(CLOUD_OLD_PLAN_MD5) as String)
    }

    /**
     * 保存云端播放表的MD5值
     */
    override fun saveCloudOldPlanFileMd5(md5: String?): Boolean {
        // Null or empty input returns false and leaves the stored value alone, so this method
        // cannot clear the MD5.
        if (!TextUtils.isEmpty(md5)) {
            var result = sp.saveString(CLOUD_OLD_PLAN_MD5, md5!!)
            cache.refresh(CLOUD_OLD_PLAN_MD5)
            return result
        }
        return false
    }

    /**
     * 获取当前播放的节目单路径
     */
    @Synchronized
    override fun getCurrentPlanListPath(): String? {
        // This path is read straight from sp, unlike the other string keys, so its save needs no
        // cache refresh.
        return sp.getString(KEY_CURRENT_PLAN_LIST_PATH)
    }

    /**
     * 保存当前播放的节目单路径
     */
    @Synchronized
    override fun saveCurrentPlanListPath(planListPath: String?): Boolean {
        var result = false
        // Only null is rejected here. An empty string is saved.
        if (planListPath != null) {
            result = sp.saveString(KEY_CURRENT_PLAN_LIST_PATH, planListPath)
        }
        return result
    }

    /**
     *获取当前播放的媒体资源存放路径
     */
    @Synchronized
    override fun getCurrentMediaStorePath(): String {
        return (cache.getUnchecked(KEY_CURRENT_MEDIA_STORE_PATH) as String)
    }

    /**
     *保存当前播放的媒体资源存放路径
     */
    @Synchronized
    override fun saveCurrentMediaStorePath(mediaStorePath: String?): Boolean {
        var result = false
        // Null is rejected, but an empty string is saved and cached.
        if (mediaStorePath != null) {
            result = sp.saveString(KEY_CURRENT_MEDIA_STORE_PATH, mediaStorePath)
            cache.refresh(KEY_CURRENT_MEDIA_STORE_PATH)
        }
        return result
    }

    /**
     *获取普通节目播放的信息
     */
    @Synchronized
    override fun getNormalProgramInfo(): String {
        return (cache.getUnchecked(NORMAL_PROGRAM_INFO) as String)
    }

    /**
     *保存普通节目播放的信息
     */
    @Synchronized
    override fun saveNormalProgramInfo(programInfo: String?): Boolean {
        var result = false
        // Null or empty info is rejected with false, and the previous value stays.
        if (!TextUtils.isEmpty(programInfo)) {
            result = sp.saveString(NORMAL_PROGRAM_INFO, programInfo!!)
            cache.refresh(NORMAL_PROGRAM_INFO)
        }
        return result
    }

    /**
     * 获取播放表的url
     */
    @Synchronized
    override fun getPlaylistURL(): String? {
        // This returns "" when no URL has been saved, even though the return type allows null.
        return (cache.getUnchecked(CLOUD_PLAYLISTURL) as String)
    }

    /**
     * 保存播放表的url
     */
    @Synchronized
    override fun savePlaylistURL(playlistURL: String?): Boolean {
        var result = false
        // Null or empty URLs are rejected with false, so the stored URL cannot be cleared through
        // this method.
        if (!TextUtils.isEmpty(playlistURL)) {
            result = sp.saveString(CLOUD_PLAYLISTURL, playlistURL!!)
            cache.refresh(CLOUD_PLAYLISTURL)
        }
        return result
    }

    /**
     *　生成orderStr
     */
    @Synchronized
    private fun convertOrder2Str(lineOrders: List<Int>): String {
        // The method joins the entries with ORDER_SEPARATOR. For example, [0, 2, 1] gives "0,2,1"
        // and an empty list gives "". The single-entry branch produces the same output the loop
        // would.
        val order = StringBuilder()
        if (lineOrders.size == 1) {
            order.append(lineOrders[0])
        } else if (lineOrders.size > 1) {
            for (i in lineOrders.indices) {
                val line = lineOrders[i]
                if (i == lineOrders.size - 1) {
                    order.append(line)
                } else {
                    order.append(line)
                    order.append(ORDER_SEPARATOR)
                }
            }
        }
        return order.toString()
    }
}
