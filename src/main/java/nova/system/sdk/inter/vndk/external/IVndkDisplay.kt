package nova.system.sdk.inter.vndk.external

import android.graphics.Point

import nova.system.sdk.inter.vndk.external.bean.CustomResolutionBean
import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean

/**
 * 显示控制相关接口
 *
 */
interface IVndkDisplay {


    /**
     * 获取系统源
     *
     * @param type: int ：port id
     *
     * @return EdidStatusEntity ：EdidStatusEntity对象，Status为true代表是独立源
     */
    fun getSystemSource(type: Int): EdidStatusBean?

    /**
     * 读取EDID内容
     *
     * @param type: int ：port id
     *
     * @return  ByteArray ：byte数组
     */
    fun readEdidSpace(type: Int): ByteArray?


    /**
     * 获取各种视频源模式
     *
     * @return Array<String> ：返回各种视频源模式
     *
     */
    fun getSourceList(): Array<String>?

    /**
     * 获取HDMI输出状态
     *
     * @return Boolean ：值为true，表示开启HDMI功能
     *
     */
    fun getHDMIOutEnable(): Boolean


    /**
     * 设置HDMI输出状态
     *
     * @param enable ：值为true，表示开启HDMI功能
     *
     * @return Boolean : 设置成功与否的标志
     *
     */
    fun setHDMIOutEnable(enable: Boolean): Boolean


    /**
     * 获取 HDMI 属性配置
     *
     * @return Int : 0 | 14139671
     * 0表示默认值，bit8(0x100) = true 表示为google，bit8 = false 表示为RK
     * bit1 : 代表HDMI (bit0 代表HDMI SDA，bit1代表HDMI)
     *
     */
    fun getHDMIMode(): Int


    /**
     * 获取 HDMI 输出选择状态
     *
     * @return  状态值：0 = HDMI输出   1 = DVI输出
     *
     */
    fun getHDMIOutModule(): Int


    /**
     * 设置 HDMI 输出选择状态
     *
     * @param module：状态值：0 = HDMI输出   1 = DVI输出
     *
     * @return Boolean ：设置成功与否的标志
     *
     */
    fun setHDMIOutModule(module: Int): Boolean


    /**
     * 获取当前帧缓存宽高
     *
     * @return Point | null
     * x: 宽   y: 高
     */
    fun getFrameBufferSize(): Point


    /**
     * 设置HDMI连接状态
     * @param isConnect 是否连接HDMI
     * @return 返回执行结果
     */
    fun setHDMIState(isConnect: Boolean): Boolean


    /**
     * 设置HDMI模式
     * @param mode HDMI模式 [nova.system.sdk.inter.vndk.HdmiContract.DisplayMode]
     *
     * @return 是否设置成功
     */
    fun setHDMIMode(mode: Int): Boolean

    /**
     * 获取HDMI模块是否接入
     *
     * @return [nova.system.sdk.inter.vndk.HdmiContract.StateHDMIConnect]
     */
    fun getHDMIConnectStatus(): Int

    /**
     * 获取 自适应分辨率支持情况 1 表示支持自动适应分辨率
     * HDMI输出与输入分辨率自适应
     */
    fun getResolutionAdaptation(): Int

    /**
     *  设置 自适应分辨率支持情况
     *  @param mode 1 表示支持自动适应分辨率
     */
    fun setResolutionAdaptation(mode: Int): Int

    /**
     * 设置系统源
     *
     * @param type : int ：port id
     * @param edidStatusBean ：EdidStatusEntity对象，其中data非空时，写入EDID内容，data空时，只改变标记
     *
     * @return Boolean ：设置成功与否的标志
     *
     */
    fun setSystemSource(type: Int, edidStatusBean: EdidStatusBean): Boolean

    /**
     * 设置自定义分辨率
     *
     * @param width  宽
     * @param height  高
     * @param isExecuted  是否可执行
     * 自定义分辨率创建失败 确认是否可以执行指定分辨率
     *
     * @return 是否创建成功自定义分辨率
     */
    fun setCustomResolution(
            width: Int,
            height: Int,
            isExecuted: Boolean
    ): CustomResolutionBean?

}
