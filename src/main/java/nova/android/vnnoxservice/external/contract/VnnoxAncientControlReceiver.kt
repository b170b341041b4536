/*
 * Contract for objects that take a legacy request context plus optional string data.
 */
package nova.android.vnnoxservice.external.contract

interface VnnoxAncientControlReceiver {
    fun onReceive(context: VnnoxRequestContext, data: String? = null)
}
