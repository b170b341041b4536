/*
 * Declares a provider contract for locking, unlocking and querying the receive card.
 */
package nova.android.hwprocessorcomponent.external.api

import nova.android.moduleapi.IProvider

interface ReceiveCardApi : IProvider {
    fun lock(): Boolean
    fun unLock(): Boolean
    fun isLocked(): Boolean
}
