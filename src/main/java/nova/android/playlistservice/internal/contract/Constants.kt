package nova.android.playlistservice.internal.contract

/**
 * Playlist playback states; STOP_PLAYLIST is the default.
 */
const val STOP_PLAYLIST = 0         // 不播放 默认
const val STARTING_PLAYLIST = 1     // 启动播放
const val PAUSE_PLAYLIST = 2        // 暂停播放
