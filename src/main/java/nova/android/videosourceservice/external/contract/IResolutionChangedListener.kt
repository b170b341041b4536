/*
 * Callback told which type's resolution changed, with its new width and height.
 */
package nova.android.videosourceservice.external.contract

interface IResolutionChangedListener {
    fun onResolutionChanged(type: Int, width: Int, height: Int)
}
