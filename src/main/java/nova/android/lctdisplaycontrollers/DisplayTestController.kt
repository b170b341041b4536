/*
 * Checks display-test requests and passes each one to the injected screen test service, wrapping
 * the outcome in a response result. Every test method follows the same path. A null bean is logged
 * as an error and answered with the json exception error. Otherwise the bean is forwarded and
 * success is returned without looking at any service result. An explicit closeTest and a channel
 * disconnect share one close path, and only the background image lookup returns data from the
 * service.
 */
package nova.android.lctdisplaycontrollers

import nova.android.lctservice.external.api.ILctDisplayTestService
import nova.android.lctservice.external.bean.ColorTest
import nova.android.lctservice.external.bean.GradientTest
import nova.android.lctservice.external.bean.GridTest
import nova.android.lctservice.external.bean.LocationTest
import nova.android.lctservice.external.bean.WindowInfo
import nova.android.localsessioncomponent.external.contract.IDisconnectListener
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.toolscomponent.JsonUtil

class DisplayTestController : IDisconnectListener{

    /**
     * This running logger receives the null-input errors, the window info dump and the close
     * calls.
     */
    private val mLogger : IBaseLogger = LoggerManager.getRunningLogger("DisplayTestController")

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * lct屏幕测试服务接口
     */
    lateinit var mLctDisplayTestService : ILctDisplayTestService

    /**
     * windowInfo
     * @param windowInfo
     */
    fun windowInfo(windowInfo: WindowInfo?) : ResponseResult{
        // Because run is inline, the return inside it leaves windowInfo itself, not just the
        // lambda. As a result, the service is never reached with null.
        windowInfo ?: kotlin.run {
            mLogger.error("windowInfo is null")
            return ResponseResult.error("json exception")
        }
        // Only windowInfo logs its payload, serialized to JSON at debug level. The other tests
        // forward the bean without logging it.
        mLogger.debug("windowInfo: ${JsonUtil.toJsonString(windowInfo)}")
        mLctDisplayTestService.windowInfo(windowInfo)
        return ResponseResult.success()
    }

    /**
     * colorTest
     * @param colorTest
     */
    fun colorTest(colorTest: ColorTest?) : ResponseResult{
        // This uses the same null guard as windowInfo, but without the debug dump of the bean.
        colorTest ?: kotlin.run {
            mLogger.error("colorTest is null")
            return ResponseResult.error("json exception")
        }
        mLctDisplayTestService.colorTest(colorTest)
        return ResponseResult.success()
    }

    /**
     * gradientTest
     * @param gradientTest
     */
    fun gradientTest(gradientTest: GradientTest?) : ResponseResult{
        gradientTest ?: kotlin.run {
            mLogger.error("gradientTest is null")
            return ResponseResult.error("json exception")
        }
        mLctDisplayTestService.gradientTest(gradientTest)
        return ResponseResult.success()
    }

    /**
     * gridTest
     * @param gridTest
     */
    fun gridTest(gridTest: GridTest?) : ResponseResult{
        gridTest ?: kotlin.run {
            mLogger.error("gridTest is null")
            return ResponseResult.error("json exception")
        }
        mLctDisplayTestService.gridTest(gridTest)
        return ResponseResult.success()
    }

    /**
     * locationTest
     * @param locationTest
     */
    fun locationTest(locationTest: LocationTest?) : ResponseResult{
        locationTest ?: kotlin.run {
            mLogger.error("locationTest is null")
            return ResponseResult.error("json exception")
        }
        mLctDisplayTestService.locationTest(locationTest)
        return ResponseResult.success()
    }

    /**
     * locationBackgroundImagePath
     */
    fun locationBackgroundImagePath(): ResponseResult {
        // The service's path is returned as the success payload. There is no input to check here,
        // so this method has no error branch.
        return ResponseResult.success(mLctDisplayTestService.locationBackgroundImagePath())
    }

    /**
     * 关闭测试窗口
     */
    fun closeTest():ResponseResult{
        // Logging at info level means every close, including one triggered by a disconnect,
        // appears in the running log.
        mLogger.info("closeTest")
        mLctDisplayTestService.closeTest()
        return ResponseResult.success()
    }

    /**
     * A disconnect on any channel closes the test window, whatever its tag.
     */
    override fun onDisconnect(channelTag: String) {
        closeTest()
    }
}
