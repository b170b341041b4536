package nova.android.netmangerservice.external.api

import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider
import nova.android.netmangerservice.external.bean.mobile.SoftDeviceKeyBean
import nova.android.netmangerservice.external.bean.mobile.SoftSimModuleBean

/**
 * switchSimMode and getSimMode share codes 0, 1 and 2, while getSoftSimModule reports only type 1
 * or 2. getDeviceKey returns null unless the type is 1. Every call may throw
 * NovaUnsupportedException.
 */
interface ISoftSimApi : IProvider {

    /**
     * 切换软卡模式
     * @param mode Int 0（默认） 用户主动使用软卡
     *              1             软件厂商或开发人员主动更改软卡为红茶
     *              2             软件厂商或开发人员主动更改软卡为智能卡
     * @return Boolean 是否主动设置成功
     */
    @Throws(NovaUnsupportedException::class)
    fun switchSimMode(mode:Int) : Boolean

    /**
     * 当前软卡模式
     * @return Int 0（默认）
     *             1            红茶模式
     *             2            智能卡模式
     */
    @Throws(NovaUnsupportedException::class)
    fun getSimMode():Int

    /**
     * 当前软卡类型
     * @return Int 1            红茶
     *             2            智能卡
     */
    @Throws(NovaUnsupportedException::class)
    fun getSoftSimModule():SoftSimModuleBean

    /**
     * 获取软卡设备秘钥
     * @return SoftDeviceKeyBean 非红茶 返回 null 红茶 返回数据
     */
    @Throws(NovaUnsupportedException::class)
    fun getDeviceKey():SoftDeviceKeyBean?

    /**
     * 设置软卡设备秘钥
     * @param deviceKey String 设备秘钥
     */
    @Throws(NovaUnsupportedException::class)
    fun setDeviceKey(deviceKey:String)

    /**
     * 初始化红茶秘钥
     * @return Boolean 是否初始化成功
     */
    @Throws(NovaUnsupportedException::class)
    fun initRedTeaDeviceKey():Boolean

    /**
     * 软卡服务是否可用
     * @return Int 服务状态
     */
    @Throws(NovaUnsupportedException::class)
    fun serviceEnableStatus():Int
}
