/*
 * Implements the receive-card contract by writing and reading the shared ReceiveCardLock flag and
 * logging each change. Both lock and unLock always report true.
 */
package nova.android.hwprocessorcomponent.internal.impl

import android.content.Context

import nova.android.hwprocessorcomponent.external.api.ReceiveCardApi
import nova.android.hwprocessorcomponent.internal.contract.ReceiveCardLock
import nova.android.loggercomponent.logger.LoggerManager

class ReceiveCardImpl : ReceiveCardApi {

    private val logger = LoggerManager.getRunningLogger(ReceiveCardImpl::class.java.simpleName)

    override fun init(context: Context) {
        logger.info("init")
    }

    /**
     * Sets the flag without checking its prior state, so repeated calls leave it true and still
     * return true.
     */
    override fun lock(): Boolean {
        ReceiveCardLock.lock = true
        logger.info("locked receive card")
        return true
    }

    override fun unLock(): Boolean {
        ReceiveCardLock.lock = false
        logger.info("unlocked receive card")
        return true
    }

    /**
     * Reads the shared singleton flag, so it reflects lock or unLock calls made through any
     * instance.
     */
    override fun isLocked(): Boolean {
        return ReceiveCardLock.lock
    }
}
