/*
 * Keeps the sub-board splice layout (this unit's position in a row of screens, and the row size)
 * in step with requests arriving as byte-field tags. write decodes position and count, then
 * setParam builds a ScreenSpliceBean that resizes the player, picks the video source and stores
 * the bean with the splice service. read reports the stored position at byte 0, the computed
 * maximum screen count at byte 1 and the stored count at byte 2, and clamps the position when it
 * exceeds that maximum. The two cached fields let maxSpliceNum keep its last good answer across
 * calls.
 */
package nova.android.splicecontrollers

import android.graphics.Rect
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaException
import nova.android.hardwarelibrary.external.api.ISenderManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.spliceservice.external.api.ISpliceServiceApi
import nova.android.spliceservice.external.bean.ScreenSpliceBean
import nova.android.spliceservice.external.bean.SubBoardContext
import nova.android.spliceservice.external.bean.Tag
import nova.android.spliceservice.external.contract.ISubBoardBusinessReceiver
import nova.android.spliceservice.external.contract.SubBoardSpliceContract
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.toolscomponent.BitConverter
import nova.android.toolscomponent.JsonUtil
import nova.android.videosourceservice.external.api.IVideoSourceService

class SubBoardSpliceController : ISubBoardBusinessReceiver {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("SubBoardSpliceController")
    /**
     * Last resolution width within 1..65534; stays 0 until one is seen.
     */
    private var mPreviousResolutionWidth = 0
    /**
     * Last positive maximum screen count; reported as 1 before any valid computation.
     */
    private var mPreviousMaxNumber = 1

    /**
     * These services are not assigned in this class other than through the router injection in
     * init; using one before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var mSenderManger: ISenderManager

    lateinit var mSpliceService: ISpliceServiceApi

    lateinit var mSoftSpace: ISoftSpace

    lateinit var mPlayerApi: IPlayerApi

    lateinit var mVideoSource: IVideoSourceService

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * A NovaException is logged and dropped, so a failed decode or store leaves the previous
     * splice in place.
     */
    override fun write(context: SubBoardContext, tag: Tag) {
        try {
            var order = 1
            var num = 1
            // A field is decoded only when the tag is long enough to hold it; otherwise its
            // default of 1 is kept.
            if (tag.dataLen >= 0 + SubBoardSpliceContract.getFieldSize(0)) {
                order = BitConverter.bytesToInt(tag.data, 0, SubBoardSpliceContract.getFieldSize(0))
            }
            if (tag.dataLen >= 2 + SubBoardSpliceContract.getFieldSize(2)) {
                num = BitConverter.bytesToInt(tag.data, 2, SubBoardSpliceContract.getFieldSize(2))
            }
            var screenWidth = mSoftSpace.screenWidth
            val screenHeight = mSoftSpace.screenHeight
            // Position 1 takes the whole row width, e.g. a screen width of 1920 with num 3 gives
            // 5760. Other positions keep a single screen width, and a position of zero or less is
            // treated as 1 without widening.
            if (order == 1) {
                screenWidth *= num
            } else if (order <= 0) {
                order = 1
            }
            setParam(order, screenWidth, screenHeight, num)
        } catch (e: NovaException) {
            mLogger.error("write: ", e)
        }
    }

    @Synchronized
    override fun read(context: SubBoardContext, tag: Tag): Tag {
        val result = ByteArray(tag.dataLen.toInt())
        try {
            // With no stored splice, a default bean is used, so the stored position and count read
            // as 1 and 0.
            val spliceBean = mSpliceService.getSplice(Source(Source.TYPE_NOVA, Source.PLATFORM_SUB_BOARD))?: ScreenSpliceBean(1,0,0,0,0,0,false,1)
            mLogger.debug("spliceBean: " + JsonUtil.toJsonString(spliceBean))
            order(result, tag.dataLen.toInt(), spliceBean.order)
            orderNum(result, tag.dataLen.toInt(), spliceBean.orderNum)
            maxSpliceNum(result, tag.dataLen.toInt())
            // A position beyond the maximum count is clamped to that maximum. The corrected layout
            // uses the maximum as the total and is applied on the pool thread, so read returns
            // without waiting for it.
            if (result.size > 1 && result[0] > result[1] && result[1] > 0) {
                result[0] = result[1]
                DefaultPoolExecutor.getInstance().execute {
                    setParam(result[0].toInt(), spliceBean.width, spliceBean.height, result[1].toInt())
                }
            }
        } catch (e: NovaException) {
            mLogger.error("read ", e)
        }
        return tag.getResponse(result)
    }

    /**
     * Player size and video source are updated before the bean is stored with the splice service.
     */
    internal fun setParam(order: Int, width: Int, height: Int, orderNum: Int) {
        val spliceBean = createSpliceBean(order, orderNum, width, height)
        mLogger.info("setParam: " + JsonUtil.toJsonString(spliceBean))
        resetPlayer(spliceBean)
        setVideoSource(spliceBean)
        mSpliceService.setSplice(spliceBean, Source(Source.TYPE_NOVA, Source.PLATFORM_SUB_BOARD))
    }

    private fun createSpliceBean(order: Int, orderNum: Int, width: Int, height: Int): ScreenSpliceBean {
        val spliceBean = ScreenSpliceBean()
        spliceBean.order = order
        spliceBean.orderNum = orderNum
        spliceBean.width = width
        spliceBean.height = height
        spliceBean.offsetY = 0
        // Each earlier screen shifts the view by one width, e.g. width 1920 at position 3 gives
        // offsetX 3840.
        spliceBean.offsetX = width * (order - 1)
        // Position 1 (or lower) gets source 0; every later position gets source 1.
        spliceBean.videoSource = if (order <= 1) 0 else 1
        spliceBean.isScale = false
        return spliceBean
    }

    /**
     * 重置播放器
     */
    private fun resetPlayer(spliceBean: ScreenSpliceBean) {
        // A zero dimension would give an empty Rect, so the player size is left unchanged.
        if (spliceBean.width == 0 || spliceBean.height == 0) {
            return
        }
        try {
            val rectC = Rect(0, 0, spliceBean.width, spliceBean.height)
            mPlayerApi.setPlaySize(rectC)
        } catch (e: Exception) {
            mLogger.error("resetPlayer: $e")
        }
    }

    private fun setVideoSource(spliceBean: ScreenSpliceBean) {
        mVideoSource.setVideoSource(spliceBean.videoSource, Source(Source.TYPE_NOVA, Source.PLATFORM_SUB_BOARD))
    }

    @Suppress("UNUSED")
    private fun getVideoSource(): Int {
        return mVideoSource.getVideoSource()
    }

    /**
     * Field 0: order
     */
    private fun order(result: ByteArray, length: Int, order: Int) {
        val fieldIndex = 0
        if (length >= fieldIndex + SubBoardSpliceContract.getFieldSize(fieldIndex)) {
            result[fieldIndex] = order.toByte()
        }
    }

    /**
     * Field 2: order_total_num
     */
    private fun orderNum(result: ByteArray, length: Int, orderNum: Int) {
        val fieldIndex = 2
        if (length >= fieldIndex + SubBoardSpliceContract.getFieldSize(fieldIndex)) {
            result[fieldIndex] = orderNum.toByte()
        }
    }

    /**
     * 计算可以拼接多少个单板机
     *
     *
     * 如果后面的返回0，且前面有值，说明单板机已经断开，不需要再去计算单板机体的最大体数
     */
    private fun maxSpliceNum(result: ByteArray, length: Int) {
        val fieldIndex = 1
        if (length >= fieldIndex + SubBoardSpliceContract.getFieldSize(fieldIndex)) {
            val screenWidth = mSoftSpace.screenWidth
            var maxSpliceNum = 0
            val resolutionWidth = mSenderManger.resolutionWidth
            // Values outside 1..65534 are ignored and the cached width is used instead.
            if (resolutionWidth in 1..65534) {
                // 防止电脑端获取屏幕异常，导致最大屏数是错误的，
                mPreviousResolutionWidth = resolutionWidth
            }
            if (screenWidth != 0) {
                // Integer division, e.g. 5760 / 1920 = 3; a zero screen width leaves the result at
                // 0.
                maxSpliceNum = mPreviousResolutionWidth / screenWidth
            }
            // A zero result keeps the previous maximum, so a disconnected board does not drop the
            // count reported at byte 1.
            if (maxSpliceNum > 0) {
                mPreviousMaxNumber = maxSpliceNum
            }
            result[fieldIndex] = mPreviousMaxNumber.toByte()
        }
    }
}
