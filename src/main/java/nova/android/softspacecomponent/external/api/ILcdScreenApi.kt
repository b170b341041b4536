/*
 * Declares the provider contract for reading and storing the LCD screen's width and height.
 */
package nova.android.softspacecomponent.external.api

import nova.android.moduleapi.IProvider

interface ILcdScreenApi : IProvider {

    /**
     * 获取屏幕的宽度
     * @return 屏幕的宽度
     */
    fun getLcdScreenWidth(): Int

    fun getLcdScreenHeight(): Int

    /**
     * 设置屏幕的宽度
     * @param width 设置的宽度
     */
    fun setLcdScreenWidth(width: Int)

    fun setLcdScreenHeight(height: Int)
}
