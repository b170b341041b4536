/*
 * Callback told of a screen power change, with isOpen as the state.
 */
package nova.android.screenpower.external.contract

interface IScreenPowerChangedListener {
    fun screenPowerStateChanged(isOpen: Boolean)
}
