/*
 * Start, stop and running-state contract that ServerApiImpl's UDP, TCP and FTP servers implement.
 */
package nova.android.netcomponent.internal.contract

interface ISession {

    //是否在工作中，用来做实例管理
    fun isWorking(): Boolean

    fun start()

    fun stop()

}
