package nova.android.localsessioncomponent.external.contract

/**
 * Callback given a request's context and its body, which may be null.
 */
interface LocalControlReceiver {
    fun onReceive(context: RequestContext, body: String?)
}
