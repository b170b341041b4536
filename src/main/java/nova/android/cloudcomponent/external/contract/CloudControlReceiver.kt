package nova.android.cloudcomponent.external.contract

/**
 * 终端从IOT接收控制指令
 */
interface CloudControlReceiver {
    fun onReceive(context: RequestContext, body: String)//body为接收到的string数据 后续根据数据里面的 action 等属性判断是否为要执行以及执行的操作
}
