package nova.android.cloudcomponent.external.contract

/**
 * 终端 组件启动监听
 * 通知 登录成功
 */
interface LauncherListener {
    //终端登录到IOT 成功，此时可开始进行业务操作
    fun onSuccess()

    //终端登录到IOT 失败
    fun onFailed()
}
