/*
 * Receives parsed data and is also notified when the session closes.
 */
package nova.android.networkcomponent

interface ISessionListener : IReceiver {

    fun onClose()
}
