package nova.android.loginservice.external.api

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaAlreadyExistedException
import nova.android.exceptioncomponent.NovaCheckException
import nova.android.exceptioncomponent.NovaForbiddenException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loginservice.external.bean.LoginInfo
import nova.android.moduleapi.IProvider

interface ILoginApi : IProvider {
    /**
     * SOURCE retention means this only drives lint checks on annotated parameters, and nothing
     * validates values at runtime. login, certify and getLoginEncrypt take an unannotated Int.
     */
    @IntDef(LOGIN_TYPE_TERMINAL, LOGIN_TYPE_SYSTEM, LOGIN_TYPE_DIAGNOSE_TOOL, LOGIN_TYPE_LCT_CONTROL, LOGIN_TYPE_FACTORY_TESTER, LOGIN_TYPE_REVERSE_SERVER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class LoginType

    /**
     * Keep these constants and the IntDef list in step, and add any new type to both.
     */
    companion object {
        const val LOGIN_TYPE_TERMINAL = 0 //终端
        const val LOGIN_TYPE_SYSTEM = 1
        const val LOGIN_TYPE_DIAGNOSE_TOOL = 2
        const val LOGIN_TYPE_LCT_CONTROL = 3
        const val LOGIN_TYPE_FACTORY_TESTER = 4
        const val LOGIN_TYPE_REVERSE_SERVER = 5
    }

    /**
     * 用户登录
     * @param username 用户名
     * @param password 密码
     * @param sn 设备sn
     * @param loginType 登录类型
     * @param channelTag 通道
     */
    @Throws(
        NovaInvalidParamsException::class,
        NovaCheckException::class,
        NovaAlreadyExistedException::class,
        NovaForbiddenException::class
    )
    /**
     * login returns nothing, so failure is reported only through one of the declared exceptions.
     */
    fun login(username: String, password: String, sn: String, loginType: Int, channelTag: String, source: Source?)

    /**
     * 用户登出
     * @param channelTag 通道
     */
    fun logout(channelTag: String?)

    /**
     * 判断用户cmd_name, 密码在服务器中是否有效
     * @param username 用户cmd_name
     * @param loginType 登录类型
     * @return true为成功
     */
    fun certify(username: String?, password: String?, loginType: Int): Boolean

    /**
     * 获取服务器登录用户名
     * @return 返回的是已经登录的用户名列表
     * @param loginType 登录类型
     */
    fun getLoginUsers(@LoginType loginType: Int): List<String>

    /**
     * 根据ip地址判断是否已经成功登录
     * @param loginType 登录类型
     * @param ipAddress ip地址，可为null
     * @return 是否已经登录过
     */
    fun isLogin(@LoginType loginType: Int, ipAddress: String? = null): Boolean

    /**
     * 根据服务器的通道描述判断是否已经成功登录
     * @param channelTag 服务器的通道描述
     * @return 是否已经登录过
     */
    fun isLogin(channelTag: String?): Boolean

    /**
     * 获取登录过的对象信息
     * @param loginType 登录类型
     * @return 获取登录过对象的列表
     */
    fun getLoginInfos(@LoginType loginType: Int): List<LoginInfo>

    /**
     * @param loginType 登录类型
     * @description 获取登录时的加密参数
     */
    fun getLoginEncrypt(loginType: Int): String?
}
