/*
 * Plain holder for one media stream's fields, each kept as a nullable string; FFprobeImpl fills it
 * from ffprobe's JSON stream entries and sorts it by codec_type.
 */
package nova.android.ffmpegcomponent.external.bean

/**
 * Property names match ffprobe's snake_case JSON keys, so the JSON mapper can fill them by name;
 * width and height can be changed, the rest cannot.
 */
class Stream constructor(val codec_type: String?,
                         val codec_name: String?,
                         val codec_tag_string: String?,
                         val coded_width: String?,
                         val coded_height: String?,
                         var width: String?,
                         var height: String?,
                         val duration: String?,
                         val bit_rate: String?,
                         val avg_frame_rate: String?,
                         val pix_fmt: String?,
                         val sample_rate: String?,
                         val channel_layout: String?,
                         val bits_per_raw_sample: String?)
