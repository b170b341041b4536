/*
 * Computes the capture size from the player's current play rectangle. Width and height are swapped
 * for rotated orientations, so the size matches the rotation the controllers pass alongside it.
 */
package nova.android.screenshotcontroller

import android.graphics.Point
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.rotationcomponent.external.api.IRotationApi

object ScreenshotUtil {

    init {
        NRouter.getInstance().inject(this)
    }

    lateinit var playerApi: IPlayerApi

    lateinit var rotation: IRotationApi

    fun getScreenshotPoint(): Point {
        // With no play size, an empty Rect gives 0 by 0. For example, 1920x1080 at rotation 1
        // returns (1080, 1920).
        val playSize = playerApi.getPlaySize() ?: android.graphics.Rect()
        val point = Point(playSize.width(), playSize.height())
        // 1 and 3 are the 90 and 270 degree rotations; width and height swap
        when (rotation.getRotation()) {
            1, 3 -> {
                point.set(playSize.height(), playSize.width())
            }
            else -> {
                // do nothing
            }
        }
        return point
    }

}
