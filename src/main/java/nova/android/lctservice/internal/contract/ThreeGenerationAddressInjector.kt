/*
 * Routes decoded third-generation request packets to listeners registered per register address.
 * Listeners are added and removed under a lock on the shared map. handleAction looks one up by the
 * request's regAddress and invokes it on a pool thread, logging an error when none is registered.
 */
package nova.android.lctservice.internal.contract

import nova.android.lctservice.external.contract.LctControlListener
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPRequestPacket
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPResponsePacket

object ThreeGenerationAddressInjector {

    // 地址监听器
    private val mInjectMap = mutableMapOf<Int, LctControlListener>()

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ThreeGenerationAddressInjector")

    /**
     * 添加监听
     */
    fun addListener(address: Int, listener: LctControlListener) {
        synchronized(mInjectMap) {
            // A later registration for the same address replaces the earlier listener.
            mInjectMap[address] = listener
        }
    }

    /**
     * 删除某个地址的监听
     */
    fun removeListener(address: Int): LctControlListener? {
        synchronized(mInjectMap) {
            return mInjectMap.remove(address)
        }
    }

    /**
     * 获取监听listener
     */
    fun getListener(address: Int): LctControlListener? {
        return mInjectMap[address]
    }

    fun handleAction(request: TPRequestPacket, response: TPResponsePacket?) {
        // The listener runs asynchronously, so handleAction returns before action is called, and
        // the lookup sees the map as it is when the task runs.
        DefaultPoolExecutor.getInstance().execute {
            // 获取监听
            val listener = mInjectMap[request.regAddress]
            if (listener != null) {
                listener.action(request.deviceType.toInt(), request.data)
            } else {
                // The address is logged in hex, e.g. 4096 prints as 1000.
                mLogger.error("not find the ${Integer.toString(request.regAddress, 16)} action")
            }
        }
    }

}
