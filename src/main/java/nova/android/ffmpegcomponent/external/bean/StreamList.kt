/*
 * Wrapper matching the top-level "streams" array of ffprobe JSON output.
 */
package nova.android.ffmpegcomponent.external.bean

class StreamList constructor(val streams: List<Stream>?)
