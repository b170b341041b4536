/*
 * Provider contract for managing the play service and a separate play-core test service. The start
 * and stop calls report success as a Boolean. Setters record binding, connection and test-service
 * state for later reads.
 */
package nova.android.playlistservice.external.api

import android.content.ServiceConnection

import nova.android.exceptioncomponent.NovaNullException
import nova.android.moduleapi.IProvider

interface PlayServiceManageApi:IProvider {
    //开始播放服务
    @Throws(NovaNullException::class)
    fun startPlayerService(isSaveToDb: Boolean = false): Boolean

    //获取状态中是否需要启动服务
    fun needStartPlayService(): Boolean

    //关闭播放服务
    fun stopPlayerService(isSaveToDb: Boolean=false): Boolean

    /**
     * Saves whether the service needs starting and reports success as a Boolean.
     */
    fun savePlayServiceState(needStart: Boolean): Boolean
    //开启测试播放服务
    @Throws(NovaNullException::class)
    fun startPlayCoreTestService(): Unit
    //关闭测试播放服务
    fun stopPlayCoreTestService(): Unit



    //设置状态
    fun setBinding(isBinder: Boolean) //set binding ok

    //设置连接状态
    fun setPlayerConnection(connection: ServiceConnection)

    //获得测试播放服务状态
    fun getPlayCoreTestServiceState(): Boolean

    //设置测试服务状态
    fun setPlayCoreTestServiceState(state: Boolean) //set playcore_test service status
}
