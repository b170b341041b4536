/*
 * Immutable progress payload for media of one type, built only through the companion factories.
 * Each factory fills one id array: completed for success, failed for failure, and downloading
 * together with process for progress.
 */
package nova.android.programtransferservice.internal.bean

class MediaProgressData(private val type: Int, private val downloading: IntArray? = null, private val completed: IntArray? = null, private val failed: IntArray? = null, private val process: List<MediaProgressInfo>? = null) {

    companion object {
        /**
         * A call with one id resolves to this overload rather than the vararg one; for example,
         * success(1, 7) gives completed = [7].
         */
        fun success(type: Int, id: Int): MediaProgressData {
            return MediaProgressData(type, completed = intArrayOf(id))
        }

        fun success(type: Int, vararg ids: Int): MediaProgressData {
            return MediaProgressData(type, completed = ids)
        }

        fun failed(type: Int, id: Int): MediaProgressData {
            return MediaProgressData(type, failed = intArrayOf(id))
        }

        fun failed(type: Int, vararg ids: Int): MediaProgressData {
            return MediaProgressData(type, failed = ids)
        }

        /**
         * For example, mid 3 with download 40 and total 100 gives downloading = [3] and process
         * holding that single info.
         */
        fun progress(type: Int, progress: MediaProgressInfo): MediaProgressData {
            return MediaProgressData(type, downloading = intArrayOf(progress.mid), process = listOf(progress))
        }
    }
}
