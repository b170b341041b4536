/*
 * Immutable holder for a single file path string returned as a screenshot result.
 */
package nova.android.screenshotcontroller.bean

data class ScreenShotResultBean(val path: String)
