/*
 * Holds two integer settings, interval and margin, as an immutable data value.
 */
package nova.system.sdk.inter.vndk.external.bean

data class WatchDogBean constructor(
    val interval: Int,
    val margin: Int,
)
