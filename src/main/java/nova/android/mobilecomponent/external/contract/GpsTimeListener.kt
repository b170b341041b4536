/*
 * Callback invoked with each parsed GPS time in epoch milliseconds.
 */
package nova.android.mobilecomponent.external.contract

interface GpsTimeListener {
    fun onGpsTimeReceive(time: Long)
}
