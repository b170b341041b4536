/*
 * Implementers handle one CareRequestContext per onReceive call.
 */
package nova.android.careservice.external.contract

interface CareAncientControlReceiver {
    fun onReceive(context: CareRequestContext)
}
