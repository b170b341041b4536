/*
 * Holds one process-wide lock flag; @Volatile makes each write visible to other threads.
 */
package nova.android.hwprocessorcomponent.internal.contract

object ReceiveCardLock {
    @Volatile
    var lock = false
}
