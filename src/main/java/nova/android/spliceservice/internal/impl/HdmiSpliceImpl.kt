/*
 * Coordinates HDMI splicing, where several screens show one wide picture and each device gets a
 * horizontal offset into it. The splice setting is saved as JSON and applied to the sender's
 * offsets. The sending side computes the next device's offset in sendSpliceData and transmits it
 * over HDMI. The receiving side applies it in exeOperate, and recoverOperate restores the local
 * screen position. isNeedOperate makes the HDMI mode and scaling step run once per
 * exeOperate/recoverOperate cycle.
 */
package nova.android.spliceservice.internal.impl

import android.content.Context
import nova.android.commonlibrary.bean.ValueBean
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.hardwarelibrary.external.api.ISenderManager
import nova.android.hdmicomponent.external.api.IHdmiApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.spliceservice.external.api.IHdmiSpliceApi
import nova.android.spliceservice.external.bean.HdmiSpliceBean
import nova.android.spliceservice.external.bean.HdmiSpliceParam
import nova.android.spliceservice.external.bean.SpliceInfo
import nova.android.spliceservice.external.contract.ISpliceInjector
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.SystemPropertiesProxy
import nova.system.sdk.inter.vndk.VndkManager

class HdmiSpliceImpl : IHdmiSpliceApi {

    /**
     * The lateinit fields are filled by NRouter injection in init, so reading one before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mSpDatabase: ISharedPreference

    lateinit var mSoftSpace: ISoftSpace

    lateinit var mSenderManger: ISenderManager

    lateinit var mHdmiApi: IHdmiApi

    /**
     * Stays null until setSpliceInjector is called, and the calls that use it are skipped until
     * then.
     */
    private var mInjector: ISpliceInjector? = null

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("HdmiSpliceImpl")

    /**
     * Set to false after the first exeOperate and back to true by recoverOperate.
     */
    private var isNeedOperate = true

    /**
     * Written only by sendSpliceData: true when no valid offset remained to pass on.
     */
    private var isLastDevice: Boolean = false


    init {
        NRouter.getInstance().inject(this)
    }

    @Throws(NovaUnsupportedException::class)
    override fun setHdmiSplice(splice: HdmiSpliceBean) {
        // The bean is saved before it is applied, so getHdmiSplice returns it even if applying it
        // throws.
        mSpDatabase.saveJsonBean(HDMI_SPLICE, splice)
        if (splice.enable) {
            // set screen param
            mSenderManger.setScaleEnable(1, 0, 0)
            // For direction 1 the offset counts back from the end of the total length: a total of
            // 3840 and a width of 1920 gives an offset of 1920. Any other direction value leaves
            // offsetX unchanged.
            if (splice.info.direction == 1) {
                mSenderManger.offsetX = splice.info.totalLength - mSoftSpace.screenWidth
            } else if (splice.info.direction == 0) {
                mSenderManger.offsetX = mSoftSpace.screenPosition.x
            }
        } else {
            mInjector?.let {
                // Assigning the current value back runs the injector's setter again, so the scale
                // is reapplied while splicing is off.
                it.scale = it.scale
            }
            // set screen param
            mSenderManger.offsetX = mSoftSpace.screenPosition.x
            mSenderManger.offsetY = mSoftSpace.screenPosition.y
        }
    }

    @Throws(NovaUnsupportedException::class)
    override fun getHdmiSplice(): HdmiSpliceBean = mSpDatabase.getJsonBean(
        HDMI_SPLICE,
        HdmiSpliceBean::class.java
    ) ?: HdmiSpliceBean(info = SpliceInfo())

    @Throws(NovaUnsupportedException::class)
    override fun startHdmiTransceiver(isReceived: Boolean) {
        // toBoolean is true only for "true" in any case, so a missing property means normal mode.
        val isTestMode =
            SystemPropertiesProxy.getInstance().get("factory.test.mode", false.toString())
                .toBoolean()
        if (!isTestMode) {
            mHdmiApi.start(isReceived)
        } else {
            mLogger.info("is factory test mode, no start hdmi")
        }
    }

    @Throws(NovaUnsupportedException::class)
    override fun stopHdmiTransceiver() {
        mLogger.debug("stopHdmiTransceiver")
        mHdmiApi.stop()
    }

    @Throws(NovaUnsupportedException::class)
    override fun exeOperate(hdmiSpliceParam: HdmiSpliceParam) {
        var finalX = 0
        // For direction 1, an incoming offset of at most the screen width leaves finalX at 0. With
        // a width of 1920, an offset of 2500 gives 580.
        if (hdmiSpliceParam.info.direction == 1) {
            if (hdmiSpliceParam.offsetX > mSoftSpace.screenWidth) {
                finalX = hdmiSpliceParam.offsetX - mSoftSpace.screenWidth
            }
        } else {
            finalX = hdmiSpliceParam.offsetX
        }
        // The offsets are written only when the X offset changed, so a changed Y alone is not
        // applied.
        if (finalX != mSenderManger.offsetX) {
            // sub board screen param
            mSenderManger.offsetX = finalX
            mSenderManger.offsetY = hdmiSpliceParam.offsetY
        }

        // Switches to HDMI mode and enables scaling only on the first call after construction or
        // after recoverOperate.
        if (isNeedOperate) {
            VndkManager.getDisplay().setHDMIMode(1)
            // sub board screen param
            mSenderManger.setScaleEnable(1, 0, 0)
            isNeedOperate = false
        }

    }

    @Throws(NovaUnsupportedException::class)
    override fun recoverOperate() {
        // recover screen param
        mSenderManger.offsetX = mSoftSpace.screenPosition.x
        mSenderManger.offsetY = mSoftSpace.screenPosition.y

        mInjector?.let {
            // Reassigning the video source makes the injector apply it again. Clearing the flag
            // lets the next exeOperate reapply the HDMI setup.
            it.videoSource = it.videoSource
        }
        isNeedOperate = true
    }

    @Throws(NovaUnsupportedException::class)
    override fun sendSpliceData(
        resolutionWidth: Int,
        resolutionHeight: Int,
        spliceInfo: SpliceInfo
    ) {
        val param = calNextHdmiParam(resolutionWidth, resolutionHeight, spliceInfo)
        // Example for direction 0: sender offset 1920 plus width 1920 gives 3840, which is not
        // below a total length of 3840, so this is the last device. An unknown direction yields 0
        // and is treated the same way.
        if (param.offsetX >= spliceInfo.totalLength || param.offsetX <= 0) {
            mLogger.info("offsetX ${param.offsetX} more than spliceLength ${spliceInfo.totalLength} or less than 0, not send")
            isLastDevice = true
            return
        }

        isLastDevice = false
        val data = JsonUtil.toJsonString(param)
        // When serialization fails, nothing is sent, but isLastDevice has already been cleared.
        if (data != null) {
            mHdmiApi.send(HDMI_DATA_SPLICE_DATA, data)
            mLogger.debug("sendSpliceData: data = $data")
        } else {
            mLogger.error("to json failed")
        }
    }

    @Throws(NovaUnsupportedException::class)
    override fun sendBrightness(brightness: Int) {
        mLogger.debug("sendBrightness: brightness = $brightness")
        // An empty payload is still sent when serialization returns null.
        val data = JsonUtil.toJsonString(ValueBean(brightness)) ?: ""
        mHdmiApi.send(HDMI_DATA_BRIGHTNESS, data)
    }

    @Throws(NovaUnsupportedException::class)
    override fun sendScreenPowerState(screenPowerState: Boolean) {
        mLogger.debug("sendScreenPowerState: screenPowerState = $screenPowerState")
        val data = JsonUtil.toJsonString(ValueBean(screenPowerState)) ?: ""
        mHdmiApi.send(HDMI_DATA_SCREEN_POWER_STATE, data)
    }

    override fun setSpliceInjector(injector: ISpliceInjector) {
        this.mInjector = injector
    }

    override fun isLastDevice(): Boolean {
        return isLastDevice
    }

    private fun calNextHdmiParam(
        resolutionWidth: Int,
        resolutionHeight: Int,
        spliceInfo: SpliceInfo
    ): HdmiSpliceParam {
        // the next device starts where this screen ends (direction 0) or at this offset (direction 1)
        val offsetX = when (spliceInfo.direction) {
            0 -> {
                mSenderManger.offsetX + mSoftSpace.screenWidth
            }
            1 -> {
                mSenderManger.offsetX
            }
            else -> 0
        }
        return HdmiSpliceParam(
            offsetX = offsetX,
            offsetY = 0,
            resolutionWidth = resolutionWidth,
            resolutionHeight = resolutionHeight,
            info = spliceInfo
        )
    }

    override fun init(context: Context) {
    }

    companion object {
        const val HDMI_SPLICE = "hdmiSplice"
        /**
         * The message type IDs that the receiver uses to tell the kinds of payload apart.
         */
        private const val HDMI_DATA_SPLICE_DATA = 268435457
        private const val HDMI_DATA_BRIGHTNESS = 268435458
        private const val HDMI_DATA_SCREEN_POWER_STATE = 268435459
    }

}
