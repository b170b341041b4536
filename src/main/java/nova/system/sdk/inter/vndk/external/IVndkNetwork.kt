package nova.system.sdk.inter.vndk.external

/**
 * 网络控制相关接口
 *
 */
interface IVndkNetwork {

    /**
     * 获取 AP空闲状态 0表示AP模块需要正常工作 1表示AP模块需要进入低功耗模式
     *
     * @return [Int]       1 表示AP模块需要进入低功耗模式
     */
    fun getApPowerMode(): Int

    /**
     * 设置 AP空闲状态
     *
     * @param value =1 表示沉睡模式
     *
     * @return [Int]           1  系统支持设置AP服务   ≠1  系统不支持设置AP服务
     */
    fun setApPowerMode(value: Int): Int


    /**
     * 获取Ap隔离状态
     * @return  1 表示隔离的无线  ≠ 1 表示普通接入的AP/WI-FI接口
     */
    fun getAPIsolationEnable(): Int

    /**
     * 设置Ap隔离状态
     * @param  value  =1表示隔离的无线  ≠ 1 表示普通接入的AP/WI-FI接口
     * @return  1  系统支持设置AP服务   ≠1  系统不支持设置AP服务
     */
    fun setAPIsolationEnable(value: Int): Int
}
