package nova.system.sdk.inter.framework.external

import android.os.RemoteException
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException

/**
 * 显示器接口
 */
interface IDisplay {

    /**
     * 设置系统屏幕显示方向
     * 0 \ 1 \ 2 \ 3 => 0 \ 90 \ 180 \ 270
     */
    fun setRotation(rotation: Int): Boolean

    /**
     * 屏幕截图
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun screenshot(picPath: String, startX: Int, startY: Int, width: Int, height: Int, rotation: Int)
}
