/*
 * Bundles a request's url, headers, method and typed body.
 */
package nova.android.cloudcomponent.external.bean

data class CloudRequestData<B>(val url: String?, val header: Map<String, String>?, val method: String?, val body: B)
