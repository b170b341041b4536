/*
 * Immutable screenshot request holding width, height, picture type and URL.
 */
package nova.android.screenshotservice.external.bean

data class ScreenshotSdkBean(
     val width: Int,val height: Int,val type:String,val url:String
)
