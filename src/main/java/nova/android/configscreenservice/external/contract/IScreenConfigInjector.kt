package nova.android.configscreenservice.external.contract

import android.graphics.Rect
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.hwmonitorcomponent.external.bean.IrRegularCabinetBean

/**
 * @Description 屏配置注入外部契约
 *
 */
interface IScreenConfigInjector {
    /**
     * 注释 设置播放画面画布宽高
     * @param rect 画布宽高
     */
    fun setPlayerSize(rect: Rect?)

    /**
     * 上报窗口信息
     */
    fun reportWindowInfo()

    /**
     * 获取RC IR常规柜数据
     */
    @Throws(NovaUnsupportedException::class)
    fun getIrCabinetData(data: ByteArray?): IrRegularCabinetBean?

    /**
     * Care 标识
     */
    fun getCareIdentifier(): String?

    /**
     * 上报基础配置信息
     */
    fun reportCareConfigInfo()

    /**
     * 上报RC 信息
     */
    @Throws(NovaUnsupportedException::class)
    fun reportRCdeviceToCare()
}
