/*
 * Pairs an untyped body with an optional header map and version.
 */
package nova.android.cloudcomponent.internal.command.bean

data class CloudContent(val body: Any?, val header: Map<String, String>? = null, val version: Int? = null)
