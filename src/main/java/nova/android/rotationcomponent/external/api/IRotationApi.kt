package nova.android.rotationcomponent.external.api

import android.graphics.Rect
import nova.android.moduleapi.IProvider
import nova.android.rotationcomponent.external.bean.RotationBean
import nova.android.rotationcomponent.external.contract.IRotationServiceInjector
import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean

/**
 * Rotation is an index, not an angle. RotationManger treats 0 as unrotated and handles 1, 2 and 3.
 * getRotationDegree returns the angle instead.
 */
interface IRotationApi :IProvider {
    companion object {
        const val SERVICE_NAME = "nova.android.rotationcomponent.external.api.IRotationApi"
    }

    /**
     * 设置设备的展示旋转方向
     * @param Integer rotation 旋转方向
     * @return boolean
     */
    fun setRotation(rotation:Int):Boolean

    /**
     * 获取当前设备的展示旋转方向
     * @return Integer
     */
    fun getRotation():Int

    /**
     * 获取当前设备的展示旋转方向的角度
     * @return Integer
     */
    fun getRotationDegree():Int

    /**
     * 设置设备的展示旋转信息
     * @param RotationBean bean 参考当前目录下的RotationBean类内容
     * @return boolean
     */
    fun setRotationBean(bean: RotationBean):Boolean

    /**
     * 获取当前设备的展示旋转信息
     * @return RotationBean 参考当前目录下的RotationBean类内容
     */
    fun getRotationBean(): RotationBean

    /**
     * Where a picture of width x height lies on the display under the current rotation.
     */
    fun getRect(width: Int, height: Int): Rect

    /**
     * 恢复展示播放区域
     * @param Integer width
     * @param Integer height
     */
    fun revertPlayRect(width :Int ,height :Int )

    /**
     * 设置宿主提供本地EDID信息的注入器
     */
    fun setInjector(injector: IRotationServiceInjector)

    /**
     * 设置展示区域的宽高，按当前旋转方向保存展示播放区域
     * @param EdidStatusBean bean 展示区域的宽高
     */
    fun setScreenDisplay(bean: EdidStatusBean?)
}
