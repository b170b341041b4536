/*
 * Starts screen-power handling when the module is created and passes later events on to the
 * screen-power service. onCreate fills the injected fields, hands a new
 * ScreenPowerSubBoardController to the sub-board injector, converts old cloud policy and starts
 * the policy, then acts only on LED devices: TCC70 re-applies its current state, and other LED
 * devices start a hardware sync task. onTimeChangedInLongTerm restarts the policy, and
 * onScreenPowerChangedFromLct turns an LCT byte payload into on or off. Exceptions each entry
 * point catches are logged, not rethrown.
 */
package nova.android.screenpowercontrollers

import nova.android.commonlibrary.bean.Source
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.hwprocessorcomponent.external.contract.ParseUtils
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loraservice.external.api.ILoraControllerInject
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.screenpower.external.api.IScreenPowerServiceApi
import nova.android.spliceservice.external.contract.ISubBoardControllerInject

class ScreenPowerModule : BaseModule() {

  private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ScreenPowerModule")

  lateinit var mControllerInject: ILoraControllerInject

  lateinit var mSubBoardControllerInjector: ISubBoardControllerInject

  lateinit var mScreenPowerService: IScreenPowerServiceApi

  override fun onCreate() {
    // This fills the lateinit fields, and every later call reads them, so it must run first and
    // sits outside the try.
    NRouter.getInstance().inject(this)
    try {
      mSubBoardControllerInjector.inject(
        3,
        ScreenPowerSubBoardController()
      )
      // If startPolicy throws, the catch below skips the LED branch as well.
      startPolicy()
      if (ConfigurationManager.isDeviceMatch(DeviceType.LED)) {
        if (ConfigurationManager.isDeviceMatch(DeviceType.TCC70)) {
          // TCC70 writes back the state it already has, tagged as self-initiated.
          val screenPowerState = mScreenPowerService.getScreenPowerState()
          mScreenPowerService.setScreenPowerState(
            screenPowerState, Source(Source.TYPE_NOVA, Source.PLATFORM_SELF)
          )
        } else {
          mScreenPowerService.startScreenPowerStateSyncToHardWareTask()
        }
      }
    } catch (e: Exception) {
      mLogger.error("onCreate exception: ", e)
    }
  }

  /**
   * Only NovaException is caught here, so any other exception reaches the caller.
   */
  fun onTimeChangedInLongTerm() {
    // 长期时间变更，取消策略，重新下发
    try {
      mScreenPowerService.cancelScreenPowerPolicy()
      mScreenPowerService.startScreenPowerPolicy()
    } catch (e: NovaException) {
      mLogger.error("onTimeChangedInLongTerm exception: ", e)
    }
  }

  /**
   * These exceptions are not caught here; the catch in onCreate logs them.
   */
  @Throws(NovaInvalidParamsException::class, NovaUnsupportedException::class)
  private fun startPolicy() {
    // 先转换旧策略，再生效策略
    mScreenPowerService.convertOldCloudScreenPowerPolicyToDB()
    mScreenPowerService.startScreenPowerPolicy()
  }

  fun onScreenPowerChangedFromLct(data: ByteArray) {
    try {
      // Any NovaException from parsing or from setting the state is logged and not rethrown.
      val parsedData: Int = ParseUtils.parseData(data)
      mLogger.debug("receive lct action, data = $parsedData")
      // 0 for on, anything else for off.
      if (parsedData == 0) {
        mScreenPowerService.setScreenPowerState(
          true, Source(Source.TYPE_NOVA, Source.PLATFORM_LCT)
        )
      } else {
        mScreenPowerService.setScreenPowerState(
          false, Source(Source.TYPE_NOVA, Source.PLATFORM_LCT)
        )
      }
    } catch (e: NovaException) {
      mLogger.error("onScreenPowerChangedFromLct exception: ", e)
    }
  }

  /**
   * Nothing is torn down when the module is destroyed.
   */
  override fun onDestroy() {}
}
