package nova.system.sdk.inter.core.connection

/**
 * Told when the connection to the device's system service comes up and when it is lost.
 */
interface IConnectionStatusListener {
    /**
     * Called on a thread of the SDK's pool after the service's binder is registered.
     */
    fun connected()

    /**
     * Called once for each lost binder; rebinding follows by itself every 2 s.
     */
    fun disconnect()
}
