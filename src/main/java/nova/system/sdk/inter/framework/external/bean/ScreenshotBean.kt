/*
 * Mutable screenshot parameters: picture path, rectangle start and size, and rotation.
 */
package nova.system.sdk.inter.framework.external.bean

data class ScreenshotBean(
    var picPath: String, var startX: Int, var startY: Int, var width: Int, var height: Int,
    var rotation: Int
)
