/*
 * Keeps the display rotation setting and the play area that follows from it. The setting is stored
 * as JSON in shared preferences under KEY_SCREEN_ROTATION and read through a loading cache, which
 * is refreshed after each successful save. setRotationBean applies a changed value through the
 * system setting API, then saves it and saves the derived display rect; convertToPlayRect
 * recomputes that rect for the stored rotation. The injected services are filled when the object
 * is first initialized.
 */
package nova.android.rotationcomponent.internal

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.WindowManager
import nova.android.cachecomponent.Cache
import nova.android.cachecomponent.CacheLoader
import nova.android.cachecomponent.CacheManager
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleannotation.Autowired
import nova.android.rotationcomponent.external.bean.RotationBean
import nova.android.screeninfocomponent.external.api.IScreenInfoManagerApi
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.syssettingcomponent.external.api.ISysSettingRotationApi
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.StringUtil

object RotationManger {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("RotationManger")
    private const val EVEN_NUMBER = 2
    /**
     * 旋转信息序列化到本地
     */
    const val KEY_SCREEN_ROTATION = "screen_rotation"

    @Autowired
    lateinit var sp: ISharedPreference

    @Autowired
    lateinit var settingApi: ISysSettingRotationApi

    @Autowired
    lateinit var screenInfoManagerApi: IScreenInfoManagerApi
    /**
     *增加缓存操作
     */
    private val cache: Cache<String, String> = CacheManager<String, String>().build(object : CacheLoader<String, String>() {
        override fun load(key: String): String {
            return sp.getString(key, "")
        }
    })

    @Autowired
    lateinit var softSpace: ISoftSpace

    init {
        NRouter.getInstance().inject(RotationManger)
    }

    /**
     * 获取屏幕旋转的设置信息
     * @return 旋转bean
     */
    fun getRotationBean(): RotationBean {
        var rotationBean = RotationBean(0)
        // An empty string, meaning nothing saved yet, yields rotation 0.
        val rotationString: String = cache.getUnchecked(KEY_SCREEN_ROTATION)
        if (!StringUtil.isEmpty(rotationString)) {
            rotationBean = JsonUtil.fromJson(rotationString,RotationBean::class.java)
        }
        return rotationBean
    }

    /**
     * 保存旋转信息到本地
     * @param rotationBean 旋转bean
     * @return boolean
     */
    private fun savaRotationBean(rotationBean: RotationBean): Boolean {
        val result = JsonUtil.toJsonString(rotationBean)
        if (!StringUtil.isEmpty(result)) {
            // The cache is refreshed only after the preference write succeeds, so a failed write
            // leaves the cached value as it was.
            val isSaveSuccess: Boolean = sp.saveString(KEY_SCREEN_ROTATION, result)
            if (isSaveSuccess) {
                cache.refresh(KEY_SCREEN_ROTATION)
                return true
            }
        }
        return false
    }

    /**
     * 根据拿到的旋转bean配置回位旋转信息
     * @param bean 旋转bean
     * @return boolean
     */
    fun setRotationBean(context: Context, bean: RotationBean): Boolean {
        var result = false
        // When the requested value equals the stored one, nothing is applied and false is
        // returned.
        if (getRotationBean().rotationValue!= bean.rotationValue) {
            // 配置旋转的角度信息
            result = try {
                // A timeout returns false at once, with nothing saved.
                settingApi.setRotation(bean.rotationValue)
            } catch (e: NovaTimeoutException) {
                logger.error("NovaTimeoutException:{}",e)
                return false
            }
            //配置成功再保存状态
            if (result) {
                savaRotationBean(bean)
                // The rect is sized from the soft-space screen width and height.
                val rect = getRotationPlayRect(
                    context,
                    softSpace.getScreenWidth(),
                    softSpace.getScreenHeight(),
                    bean.rotationValue
                )
                //保存展示区域
                screenInfoManagerApi.saveDisplayRect(rect)
                logger.info("rect:{},height:{},width:{}", rect.toString(), rect.height(), rect.width())
            }
        }
        return result
    }

    /**
     * 把播放的屏幕尺寸修復正常
     * @param context
     * @param screenWidth 屏幕寬度
     * @param screenHeight 屏幕高度
     */
    fun convertToPlayRect(context: Context, screenWidth: Int, screenHeight: Int) {
        val rect = getRotationPlayRect(
            context,
            screenWidth,
            screenHeight,
            getRotationBean().rotationValue
        )
        screenInfoManagerApi.saveDisplayRect(rect)
    }

    /**
     * 根据旋转角度的情况，获取展示的区域原点位置
     *
     * @param screenWidth  屏幕宽度
     * @param screenHeight 屏幕高度
     * @param rotation     屏幕旋转角度
     * @return 坐标位置
     */
    internal fun getRotationPlayRect(context: Context?, screenWidth: Int, screenHeight: Int, rotation: Int): Rect {
        // Rotation 0 keeps the rect at the origin with the given size. Rotations 1 and 3 swap
        // width and height, and rotations 1 to 3 move the rect toward the far edge of the real
        // display: for a 1280x720 screen on a 1920x1080 display with rotation 2, x = 1920 - 1280 =
        // 640 and y = 1080 - 720 = 360, giving Rect(640, 360, 1920, 1080).
        var displayRect = Rect(0, 0, screenWidth, screenHeight)
        if (0 != rotation) {
            var point: Point? = null
            // Rotations 1 to 3 read the real display size through point, so they need a context;
            // any other nonzero value leaves the unswapped rect at the origin.
            if (context != null) {
                point = getCurrentWindow(context)
            }
            var x = 0
            var y = 0
            when (rotation) {
                1 -> {
                    displayRect= Rect(0, 0, screenHeight, screenWidth)
                    y = point!!.y - screenWidth
                }
                2 -> {
                    y = point!!.y - screenHeight
                    x = point.x - screenWidth
                }
                3 -> {
                    displayRect= Rect(0, 0, screenHeight, screenWidth)
                    x = point!!.x - screenHeight
                }
            }
            displayRect.offsetTo(x, y)
        }
        logger.info("rect:{},height:{},width:{}", displayRect.toString(), displayRect.height(), displayRect.width())
        return displayRect
    }

    /**
     * the real size of the current window
     *
     * @param context the context
     * @return the real width and height of the screen
     */
    internal fun getCurrentWindow(context: Context): Point {
        val point = Point()
        val outMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealMetrics reports the full display size, including areas taken by system
        // decorations.
        windowManager.defaultDisplay.getRealMetrics(outMetrics)
        point.x = outMetrics.widthPixels
        point.y = outMetrics.heightPixels
        logger.info("getCurrentWindow, width:{}, height:{}", point.x, point.y)
        return point
    }
}
