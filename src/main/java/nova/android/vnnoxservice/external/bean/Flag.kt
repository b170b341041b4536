/*
 * Immutable holder for three booleans: getTimeZone, setTimeZone and screenshot.
 */
package nova.android.vnnoxservice.external.bean

data class Flag(
    val getTimeZone: Boolean,
    val setTimeZone: Boolean,
    val screenshot: Boolean
)
