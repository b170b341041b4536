package nova.system.sdk.inter.extendbusiness.network.external

import nova.system.sdk.inter.extendbusiness.network.bean.AtCommandBean
import nova.system.sdk.inter.extendbusiness.network.bean.Module4GBean
import nova.system.sdk.inter.extendbusiness.network.bean.PingConfigBean
import nova.system.sdk.inter.extendbusiness.network.bean.PingStateInfo
import nova.system.sdk.inter.extendbusiness.network.external.update.ModuleUpdateListener

interface INetWorkController {
    /**
     * ping检测网址
     * @return
     */
    fun ping(path: String): Boolean

    /**
     * 设置pinc检测地址
     * @param address
     */
    fun setPingAddress(address: PingConfigBean?)

    /**
     * 获取pine检测地址和配置信息
     * @return
     */
    fun getPingAddress(): PingConfigBean?

    /**
     * ping获取地址检测
     * @return
     */
    fun pingConfigAddress(): Boolean

    /**
     * 重启4G模块
     * @return
     */
    fun rebootModule(): Boolean

    /**
     * 关闭/启动 4g模块
     * @param status 1.关闭 0.开启
     */
    fun set4GModuleStatus(status: Int): Boolean

    /**
     * 获取4g模块当前的状态
     * @return -1 未知，0 关，1 开
     */
    fun get4GModuleStatus(): Int

    /**
     * 获取4g模块是否初始化完成
     * @return true or false
     */
    fun is4GModuleInit(): Boolean

    /**
     * 获取4g模块是否存在需要升级的固件
     * @return true or false
     */
    fun get4GModuleIsUpdate(): Boolean

    /**
     * 获取4G模块版本号
     */
    fun get4GModuleVersion(): String?

    /**
     * 获取软件服务状态
     * @return
     */
    fun getSoftSimServiceStatus(): Int

    /**
     * 设置软件服务器状态
     * @param type
     * @return
     */
    fun setSoftSimServiceStatus(type: Int): Boolean

    /**
     * 4G模块升级
     * @param path
     * @return
     */
    fun update4GModule(path: String, updateListener: ModuleUpdateListener): Int

    /**
     * 获取4G模块信息
     * @return
     */
    fun getModuleInfo(): Module4GBean?

    /**
     * 获取4G模块IMEI号
     * @return
     */
    fun getModuleIMEI(): String?

    /**
     * 获取4g模块的是否可用
     * @return
     */
    fun is4GModuleUsable(): Boolean

    /**
     * 设置4g模块boot异常后是否自恢复
     * @return
     */
    fun set4GModuleSelfRecoveryEnable(enable: Boolean): Boolean

    /**
     * 发送用户名密码串
     * @param key
     * @return
     */
    fun sendDeviceKey(key: String): Boolean

    /**
     * 获取sim卡的状态
     * @return true sim卡存在，false sim卡不存在
     */
    fun getSimExistStatus(): Boolean

    /**
     * 获取最后检测的ping结果
     * @return
     */
    fun getLastPingResult(): PingStateInfo?

    /**
     * 获取4G模块型号
     * @return EC20/MU609
     */
    fun getModuleModel(): String?

    fun getSimType(): Int

    /**
     * The meaning of each type value is set by the implementation.
     */
    fun setSimType(type: Int): Boolean

    /**
     * Returns the module's reply as a raw string.
     */
    fun sendATCommand(command: AtCommandBean): String?
}
