/*
 * Lifecycle contract for a connection: start, stop and connection check.
 */
package nova.android.networkcomponent

interface ISession {

    fun start()

    fun stop()

    fun isConnected(): Boolean
}
