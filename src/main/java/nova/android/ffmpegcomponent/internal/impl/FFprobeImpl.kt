/*
 * Runs ffprobe on a media path to get a JSON list of its streams and turns it into a MediaInfo
 * holding one video and one audio stream. getVideoInfo starts the run asynchronously, then blocks
 * the calling thread on a local lock until the response handler sets done and notifies, or until
 * maxWaitTime passes. The handler writes the parsed result into the captured videoInfo variable,
 * which getVideoInfo then returns. Parsing cuts the output at its first brace, maps it to
 * StreamList and routes each stream by codec_type.
 */
package nova.android.ffmpegcomponent.internal.impl

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.ffmpegcomponent.external.bean.MediaInfo
import nova.android.ffmpegcomponent.external.bean.StreamList
import nova.android.ffmpegcomponent.internal.core.ExecuteBinaryResponseHandler
import nova.android.ffmpegcomponent.internal.core.FFprobe
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.toolscomponent.JsonUtil

class FFprobeImpl {
    /**
     * Wait cap in milliseconds; after it, getVideoInfo returns whatever videoInfo holds at that
     * moment.
     */
    private val maxWaitTime:Long = 5000
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("LocalControllerManager")
    fun getVideoInfo(path: String): MediaInfo? {
        val lock = Object()
        var videoInfo: MediaInfo? = null
        // Set under the lock by both callbacks, so a run that ends before the wait starts is not
        // missed.
        var done = false
        val ffprobe = FFprobe.getInstance(BaseApplication.getAppContext())
        // When ffprobe is unsupported nothing runs and the result is null.
        if (ffprobe.isSupported()) {
            // "-v quiet" suppresses log text, so the output is only the JSON stream list.
            val command: Array<String?> = arrayOf("-v", "quiet", "-print_format", "json", "-show_streams", path)
            FFprobe.getInstance(BaseApplication.getAppContext()).execute(command, object : ExecuteBinaryResponseHandler() {
                override fun onSuccess(message: String?) {
                    videoInfo = getStringFromFFProbe(message)
                    synchronized(lock) {
                        done = true
                        lock.notify()
                    }
                }

                // No result is stored, but the caller is still woken instead of waiting the full
                // timeout.
                override fun onFailure(message: String?) {
                    synchronized(lock) {
                        done = true
                        lock.notify()
                    }
                }

            })
            try {
                synchronized(lock) {
                    // Returns on notify or after the timeout, at once when the run already ended.
                    // After a timeout videoInfo may still be null.
                    if (!done) lock.wait(maxWaitTime)
                }
            } catch (e: InterruptedException) {
                // After an interrupt, the value already stored, possibly null, is returned.
                e.printStackTrace()
            }
            return videoInfo
        }
        return null
    }

    private fun getStringFromFFProbe(message: String?): MediaInfo? {
        if (message == null || message.isEmpty()) {
            return null
        }
        // Skips any text before the JSON; for "ab{...}" index is 2 and parsing starts at the
        // brace.
        val index = message.indexOf("{")
        if (index >= 0) {
            val json= message.substring(index, message.length)
            val streamList = JsonUtil.fromJson(json, StreamList::class.java)
            val mediaInfo = MediaInfo()
            // Matching is by substring, and a later stream of the same type replaces an earlier
            // one, so the last video and last audio entries remain.
            streamList.streams?.forEach {
                if (it.codec_type?.contains("video") == true) {
                    mediaInfo.video = it
                } else if (it.codec_type?.contains("audio") == true) {
                    mediaInfo.audio = it
                } else {
                    logger.debug("not care")
                }
            }
            return mediaInfo
        }
        // Output with no brace yields null rather than an empty MediaInfo.
        return null
    }

}
