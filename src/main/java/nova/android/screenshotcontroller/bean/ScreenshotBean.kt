/*
 * Immutable value holding pixel width, pixel height and a picture type string.
 */
package nova.android.screenshotcontroller.bean

data class ScreenshotBean(val width: Int,
                          val height: Int,
                          val type: String)
