package nova.android.syssettingcomponent.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaException
import nova.android.moduleapi.IProvider

/**
 * @Description: 应用管理相关业务实现对外Api定义
 */
interface ISysSettingAppMangeApi : IProvider {
    /**
     * 安装应用
     * @param path 安装包存放路径
     * @param startUpAfterInstall 安装后是否启动，安装成功后触发启动应用
     * @param startAfterBoot 是否开机自启动
     * (开机自启的应用，在安装成功与重启之后都会被启动起来，如果不开机自启的应用，只要安装后就会被启动起来（如果安装后启动），但是在重启之后是不会被启动起来)
     */
    @Throws(NovaException::class)
    fun installApp(path: String, startUpAfterInstall: Boolean, startAfterBoot: Boolean, listener: ResultCallBack<Boolean>)
    
    /**
     * 卸载应用
     * @param packageName 应用包名
     */
    @Throws(NovaException::class)
    fun uninstallApp(packageName: String): Boolean
    
    /**
     * 启动应用
     * @param packageName 应用包名
     */
    @Throws(NovaException::class)
    fun startApp(packageName: String): Boolean
    
    /**
     * 停止应用
     * @param packageName 应用包名
     */
    @Throws(NovaException::class)
    fun stopApp(packageName: String): Boolean
}
