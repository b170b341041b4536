package nova.android.syssettingcomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * @Description: 系统文件相关操作实现对外API定义
 */
interface ISysSettingFileOperateApi : IProvider{
    /**
     * 判断系统文件是否存在
     * @param path 文件路径
     */
    @Throws(NovaTimeoutException::class)
    fun isSystemFileExist(path: String):Boolean

    /**
     * 写入信息到系统文件
     * @param path 文件路径
     * @param content 文件内容
     */
    @Throws(NovaTimeoutException::class)
    fun writeToSystemFile(path:String,content:String):Boolean

    /**
     * 读取系统文件
     * @param path 文件路径
     */
    @Throws(NovaTimeoutException::class)
    fun readFromSystemFile(path:String):String?
}
