/*
 * Callback supplying the identifier stamped onto each spot-check report.
 */
package nova.android.detectledpoint.external.contract

interface IDetectPointInjector {
    fun getCareIdentifier(): String
}
