/*
 * Holds process-wide SDK state: a replaceable ParamBuilder that supplies the binder connection,
 * and one PostDispatcher for incoming posts. initCore either asks the connection to bind itself or
 * hands it a binder it was given.
 */
package nova.system.sdk.inter.core

import android.os.IBinder

import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.system.sdk.inter.core.connection.NovaSystemBinderClient
import nova.system.sdk.inter.core.dispatcher.PostDispatcher

object NovaSystemManager {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("NovaSystemManager")

    private var paramBuilder: ParamBuilder = ParamBuilder()

    private val postDispatcher = PostDispatcher()

    val builder: ParamBuilder
        get() = paramBuilder

    /**
     * Returns the manager so calls can be chained, for example setBuilder(b).initCore().
     */
    fun setBuilder(builder: ParamBuilder): NovaSystemManager {
        this.paramBuilder = builder
        return this
    }

    /**
     * Read from the current builder on each access, so setBuilder should come before initCore.
     */
    val connection: NovaSystemBinderClient
        get() = paramBuilder.connection

    fun getPostDispatcher(): PostDispatcher = postDispatcher

    fun initCore(binder: IBinder? = null) {
        if (binder == null) {
            logger.info("initCore: connect...")
            // 获取nova system bind
            connection.connect()
        } else {
            connection.setBinder(binder)
        }
    }
}
