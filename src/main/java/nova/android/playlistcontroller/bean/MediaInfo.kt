package nova.android.playlistcontroller.bean

/**
 * What the player asks of a video: its width and height in pixels and its duration in
 * milliseconds.
 */
data class MediaInfo(val width: Int, val height: Int, val duration: Int)
