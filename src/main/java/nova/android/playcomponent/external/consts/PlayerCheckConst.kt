/*
 * Holds the fixed vocabulary of a video playability check. It has integer result codes, where 0
 * means a pass and each negative value names one failed check, plus Chinese message texts, a few
 * frame-rate and size thresholds, and a key name for a stored check count. It also has a list of
 * pixel-format names and a table of per-chip codec limits. Everything sits in one Kotlin object,
 * so each value is fixed once and shared by every caller. The numeric codes and the message texts
 * are separate values with no mapping between them here, so code that reports a failed check has
 * to choose both itself.
 */
package nova.android.playcomponent.external.consts

import nova.android.playcomponent.external.bean.CheckErrorOriginal

/**
 * A Kotlin object is a single shared instance: the const vals are compile-time constants that can
 * be used in when branches, while the plain vals and the two lists are built once, when the object
 * is first accessed. The result codes run from SUCCESS at 0 down to -16 with no gaps and no
 * repeats, so any failure is below zero. A new code should take the next free negative value,
 * because two checks sharing a number could not be told apart by whoever receives it.
 */
object PlayerCheckConst {
    /**
     * 检测没有错误
     */
    const val SUCCESS = 0

    /**
     * 检测到错误
     */
    const val CHECK_IS_ERROR = -1

    /**
     * 视频编码编辑器CODEC_NAME错误
     */
    const val CODEC_NAME_NOT_SUPPORTED = -2

    /**
     * 当前视频后缀不支持
     */
    const val SUFFIX_NOT_SUPPORTED = -3

    /**
     * 视频编码编辑器CODEC_TAG_STRING错误
     */
    const val CODEC_TAG_STRING_NOT_SUPPORTED = -4

    /**
     * 对应芯片分辨率宽度不支持
     */
    const val WIDTH_NOT_SUPPORTED = -5

    /**
     * 对应芯片分辨率高度不支持
     */
    const val HEIGHT_NOT_SUPPORTED = -6

    /**
     * 当前视频的BIT值影响播放稳定性
     */
    const val BIT_NOT_SUPPORTED = -7

    /**
     * 当前视频帧率影响播放稳定性
     */
    const val FRAME_NOT_SUPPORTED = -8

    /**
     * 多路视频播放超规格
     */
    const val MORE_SIZE_NOT_SUPPORTED = -9

    /**
     * 编码器影响系统播放稳定性，导致的系统异常重启
     */
    const val SYSTEM_ERROR = -10

    /**
     * 编码器影响软件播放稳定性，导致的播放异常重启
     */
    const val SOFT_ERROR = -11

    /**
     * 当前运行,系统内存较低
     */
    const val LOW_MEMORY = -12

    /**
     * 文件不存在
     */
    const val FILE_NOT_EXIST = -13

    /**
     * 文件MD5参数错误
     */
    const val FILE_MD5_ERROR = -14

    /**
     * mp4文件的uuid_box过大
     */
    const val MP4_UUID_BOX_ERROR = -15
    /**
     * 文件播放的比特位数BITS_PER_RAW_SAMPLE影响播放稳定性
     */
    const val BITS_NOT_SUPPORTED = -16

    /**
     * The message texts begin here as plain const Strings with no link to the numeric codes above.
     * Only some codes have a text: there is none for LOW_MEMORY, FILE_MD5_ERROR or SUCCESS, so
     * code that turns a result into a message needs its own fallback for those values.
     */
    const val MGS_FILE_NOT_EXIST = "文件不存在错误"
    const val MSG_WIDTH_ERROR = "视频宽度不支持"
    const val MSG_HEIGHT_ERROR = "视频高度不支持"
    /**
     * MSG_BITS_ERROR and MSG_BIT_ERROR differ by one letter, just as BITS_NOT_SUPPORTED (-16) and
     * BIT_NOT_SUPPORTED (-7) do, so pair them by their texts and not by eye.
     */
    const val MSG_BITS_ERROR = "位深度不支持"
    const val MSG_BIT_ERROR = "视频BIT不支持"
    const val MSG_FRAME_ERROR = "视频FRAME不支持"
    const val MSG_SUFFIX_ERROR = "视频后缀不支持"
    /**
     * The text spells out CODEC_TAG_STRING, the same name used in the doc comment of
     * CODEC_TAG_STRING_NOT_SUPPORTED.
     */
    const val MSG_CODEC_TAG_STRING_ERROR = "视频编码器标签名(CODEC_TAG_STRING)不支持"
    /**
     * This text spells out CODEC_NAME, the same name used in the doc comment of
     * CODEC_NAME_NOT_SUPPORTED.
     */
    const val MSG_CODEC_NAME_ERROR = "视频解码名称(CODEC_NAME)有误"
    /**
     * This text is the broad decode message; by its wording it goes with the broad CHECK_IS_ERROR
     * code rather than with any single limit.
     */
    const val MSG_CHECK_ERROR = "视频解码不支持"
    /**
     * This text repeats, word for word, the doc comment of MORE_SIZE_NOT_SUPPORTED.
     */
    const val MSG_MORE_MEDIA_ERROR = "多路视频播放超规格"
    /**
     * These two texts do not name the cause. A caller that shows them on their own gives only the
     * consequence, so any prefix naming the cause has to be added where the message is built.
     */
    const val MSG_SOFT_ERROR = "导致播放异常重启"
    const val MSG_SYSTEM_ERROR = "导致系统异常重启"
    /**
     * Written as one run of capitals without spaces, so a search for the separate words in logs
     * will not find it.
     */
    const val MSG_MP4_UUID_ERROR = "MP4的UUIDBOXSIZE过大"
    /**
     * This is the four-letter text NULL, not a Kotlin null. A null check or isNullOrEmpty() will
     * pass it, so code that treats it as absent must compare against this constant.
     */
    const val MSG_EMPTY = "NULL"

    /**
     * 针对特殊帧率视频的大小
     */
    val VIDEO_SPECIAL_FRAME_SIZE = 2088960

    /**
     * 特殊帧率标记
     */
    val VIDEO_SPECIAL_FRAME = -1

    /**
     * 大码流的特殊帧率视频
     */
    val VIDEO_SPECIAL_FRAME_BIG = 25

    /**
     * 默认小码流的特殊帧率视频
     */
    val VIDEO_SPECIAL_FRAME_SMALL = 60

    /**
     * 系统播放器CHECK数量的存储键
     */
    val CHECK_SYS_PLAYER_COUNT = "CHECK_SYS_PLAYER_COUNT"

    /**
     * The entries are lowercase pixel-format names, most ending in be or le for byte order, and a
     * few without such a suffix, such as yuva422p and yuva444p. List.contains does an exact,
     * case-sensitive match, scanning from the start, so an input written in capitals or with extra
     * spaces will not be found unless it is lowercased and trimmed first. The list is exposed as a
     * read-only List, and entries are added only by editing this literal.
     */
    val BIT_DEPTHS_8_LISTS_PIXEL: List<String> = arrayListOf(
        "gray16be", "gray16le", "rgb48be", "rgb48le", "yuv420p16le", "yuv420p16be", "yuv422p16le", "yuv422p16be",
        "yuv444p16le", "yuv444p16be", "bgr48be", "bgr48le", "yuv420p9be", "yuv420p9le", "yuv420p10be",
        "yuv420p10le", "yuv422p10be", "yuv422p10le", "yuv444p9be", "yuv444p9le", "yuv444p10be",
        "yuv444p10le", "yuv422p9be", "yuv422p9le", "gbrp9be", "gbrp9le", "gbrp10be", "gbrp10le", "gbrp16be",
        "gbrp16le", "yuva422p", "yuva444p", "yuva420p9be", "yuva420p9le", "yuva422p9be", "yuva422p9le",
        "yuva444p9be", "yuva444p9le", "yuva420p10be", "yuva420p10le", "yuva422p10be", "yuva422p10le",
        "yuva444p10be", "yuva444p10le", "yuva420p16be", "yuva420p16le", "yuva422p16be", "yuva422p16le",
        "yuva444p16be", "yuva444p16le", "xyz12le", "xyz12be", "nv20le", "nv20be", "rgba64be", "rgba64le",
        "bgra64be", "bgra64le", "ya16be", "ya16le", "gbrap16be", "gbrap16le", "yuv420p12be", "yuv420p12le",
        "yuv420p14be", "yuv420p14le", "yuv422p12be", "yuv422p12le", "yuv422p14be", "yuv422p14le", "yuv444p12be",
        "yuv444p12le", "yuv444p14be", "yuv444p14le", "gbrp12be", "gbrp12le", "gbrp14be", "gbrp14le", "yuv440p10le",
        "yuv440p10be", "yuv440p12le", "yuv440p12be", "ayuv64le", "ayuv64be", "p010le", "p010be", "gbrap12be",
        "gbrap12le", "gbrap10be", "gbrap10le", "gray12be", "gray12le", "gray10be", "gray10le", "p016le", "p016be",
        "gbrpf32be", "gbrpf32le", "gbrapf32be", "gbrapf32le", "gray14be", "gray14le", "grayf32be", "grayf32le",
        "yuva422p12be", "yuva422p12le", "yuva444p12be", "yuva444p12le", "y210be", "y210le", "x2rgb10le", "x2rgb10be",
        "x2bgr10le", "x2bgr10be", "p210be", "p210le", "p410be", "p410le", "p216be", "p216le", "p416be", "p416le"
    )

    /**
     * The rows are grouped by their first argument into six chip labels, each with one row per
     * codec name, so a label plus a codec name should match at most one row. A duplicate row would
     * let the order of the search pick the winner. The aliases h265 and hevc, and h264 and avc
     * where both appear, carry identical numbers, so editing one means editing its twin. The
     * eighth argument is -1, the value of VIDEO_SPECIAL_FRAME, only on the h264 and avc rows of
     * RK3368, RK3288 and RK3399. The suffix lists are uppercase and have no dots. Only the mpeg4
     * and h263 rows have a non-empty last argument.
     */
    val VIDEO_CHECK_TOTAL: List<CheckErrorOriginal> = arrayListOf(
        /** RK312X */
        CheckErrorOriginal(
            "RK312X",
            "mpeg1video",
            1920,
            1080,
            48,
            48,
            80000000,
            30,
            arrayListOf("DAT", "MPG", "VOB", "TS"),
            ""
        ),
        CheckErrorOriginal(
            "RK312X",
            "mpeg2video",
            1920,
            1080,
            48,
            48,
            80000000,
            30,
            arrayListOf("DAT", "MPG", "VOB", "TS"),
            ""
        ),
        CheckErrorOriginal(
            "RK312X",
            "mpeg4",
            1920,
            1080,
            48,
            48,
            38400000,
            30,
            arrayListOf("AVI", "MKV", "MP4", "MOV", "3GP"),
            "gmc"
        ),
        CheckErrorOriginal(
            "RK312X",
            "h264",
            1920,
            1080,
            48,
            48,
            57200000,
            60,
            arrayListOf("AVI", "MKV", "MP4", "MOV", "3GP", "TS", "FLV"),
            ""
        ),
        CheckErrorOriginal("RK312X", "h264mvc", 1920, 1080, 48, 48, 38400000, 60, arrayListOf("MKV", "TS"), ""),
        CheckErrorOriginal("RK312X", "h265", 1920, 1080, 64, 64, 57200000, 60, arrayListOf("MKV", "MP4", "MOV", "TS"), ""),
        CheckErrorOriginal("RK312X", "hevc", 1920, 1080, 64, 64, 57200000, 60, arrayListOf("MKV", "MP4", "MOV", "TS"), ""),
        CheckErrorOriginal("RK312X", "vp8", 1920, 1080, 48, 48, 38400000, 30, arrayListOf("WEBM", "MKV"), ""),
        CheckErrorOriginal("RK312X", "h263", 704, 576, 128, 96, 38400000, 30, arrayListOf("3GP", "MOV", "MP4"), "h263p"),
        CheckErrorOriginal("RK312X", "vc1", 1920, 1080, 48, 48, 45000000, 30, arrayListOf("WMV", "ASF", "TS", "MKV", "AVI"), ""),
        CheckErrorOriginal("RK312X", "mjpeg", 1920, 1080, 48, 48, 38400000, 30, arrayListOf("AVI"), ""),

        /** RK3368 */
        CheckErrorOriginal(
            "RK3368",
            "mpeg1video",
            1920,
            1080,
            48,
            48,
            80000000,
            30,
            arrayListOf("DAT", "MPG", "VOB", "TS"),
            ""
        ),
        CheckErrorOriginal(
            "RK3368",
            "mpeg2video",
            1920,
            1080,
            48,
            48,
            80000000,
            30,
            arrayListOf("DAT", "MPG", "VOB", "TS"),
            ""
        ),
        CheckErrorOriginal(
            "RK3368",
            "mpeg4",
            1920,
            1080,
            48,
            48,
            38400000,
            30,
            arrayListOf("AVI", "MKV", "MP4", "MOV", "3GP"),
            "gmc"
        ),
        CheckErrorOriginal(
            "RK3368",
            "h264",
            3840,
            2160,
            48,
            48,
            100000000,
            -1,
            arrayListOf("AVI", "MKV", "MP4", "MOV", "3GP", "TS", "FLV"),
            ""
        ),
        CheckErrorOriginal("RK3368", "h264mvc", 1920, 1080, 48, 48, 38400000, 60, arrayListOf("MKV", "TS"), ""),
        CheckErrorOriginal("RK3368", "h265", 3840, 2160, 64, 64, 100000000, 60, arrayListOf("MKV", "MP4", "MOV", "TS"), ""),
        CheckErrorOriginal("RK3368", "hevc", 3840, 2160, 64, 64, 100000000, 60, arrayListOf("MKV", "MP4", "MOV", "TS"), ""),
        CheckErrorOriginal("RK3368", "vp8", 1920, 1080, 48, 48, 38400000, 30, arrayListOf("WEBM", "MKV"), ""),
        CheckErrorOriginal("RK3368", "h263", 704, 576, 128, 96, 38400000, 30, arrayListOf("3GP", "MOV", "MP4"), "h263p"),
        CheckErrorOriginal("RK3368", "vc1", 1920, 1080, 48, 48, 45000000, 30, arrayListOf("WMV", "ASF", "TS", "MKV", "AVI"), ""),
        CheckErrorOriginal("RK3368", "mjpeg", 1920, 1080, 48, 48, 38400000, 30, arrayListOf("AVI"), ""),
        /** RK3288 */
        CheckErrorOriginal(
            "RK3288",
            "mpeg1video",
            1920,
            1088,
            48,
            48,
            80000000,
            30,
            arrayListOf("DAT", "MPG", "VOB", "TS"),
            ""
        ),
        CheckErrorOriginal(
            "RK3288",
            "mpeg2video",
            1920,
            1088,
            48,
            48,
            80000000,
            30,
            arrayListOf("DAT", "MPG", "VOB", "TS"),
            ""
        ),
        CheckErrorOriginal(
            "RK3288",
            "mpeg4",
            1920,
            1088,
            48,
            48,
            38400000,
            30,
            arrayListOf("AVI", "MKV", "MP4", "MOV", "3GP"),
            "gmc"
        ),
        CheckErrorOriginal(
            "RK3288",
            "h264",
            3840,
            2160,
            48,
            48,
            60000000,
            -1,
            arrayListOf("AVI", "MKV", "MP4", "MOV", "3GP", "TS", "FLV"),
            ""
        ),
        CheckErrorOriginal(
            "RK3288",
            "avc",
            3840,
            2160,
            48,
            48,
            60000000,
            -1,
            arrayListOf("AVI", "MKV", "MP4", "MOV", "3GP", "TS", "FLV"),
            ""
        ),
        CheckErrorOriginal("RK3288", "h264mvc", 1920, 1088, 48, 48, 38400000, 60, arrayListOf("MKV", "TS"), ""),
        CheckErrorOriginal("RK3288", "h265", 3840, 2160, 64, 64, 80000000, 60, arrayListOf("MKV", "MP4", "MOV", "TS"), ""),
        CheckErrorOriginal("RK3288", "hevc", 3840, 2160, 64, 64, 80000000, 60, arrayListOf("MKV", "MP4", "MOV", "TS"), ""),
        CheckErrorOriginal("RK3288", "vp8", 1920, 1088, 48, 48, 38400000, 30, arrayListOf("WEBM", "MKV"), ""),
        CheckErrorOriginal("RK3288", "h263", 704, 576, 128, 96, 38400000, 30, arrayListOf("3GP", "MOV", "MP4"), "h263p"),
        CheckErrorOriginal("RK3288", "vc1", 1920, 1088, 48, 48, 45000000, 30, arrayListOf("WMV", "ASF", "TS", "MKV", "AVI"), ""),
        CheckErrorOriginal("RK3288", "mjpeg", 1920, 1088, 48, 48, 38400000, 30, arrayListOf("AVI"), ""),
        /** RK3399 */
        CheckErrorOriginal(
            "RK3399",
            "mpeg1video",
            1920,
            1088,
            176,
            144,
            10000000,
            60,
            arrayListOf("AVI", "MPG", "MPEG", "DAT", "TS", "VOB", "MKV"),
            ""
        ),
        CheckErrorOriginal(
            "RK3399",
            "mpeg2video",
            1920,
            1088,
            176,
            144,
            10000000,
            60,
            arrayListOf("AVI", "MPG", "MPEG", "DAT", "TS", "VOB", "MKV"),
            ""
        ),
        CheckErrorOriginal(
            "RK3399",
            "mpeg4",
            1920,
            1088,
            176,
            176,
            10000000,
            60,
            arrayListOf("AVI", "MKV", "MOV", "MP4"),
            "gmc"
        ),
        CheckErrorOriginal(
            "RK3399",
            "h264",
            3840,
            2160,
            176,
            144,
            10000000,
            -1,
            arrayListOf("AVI", "MKV", "MP4", "MOV", "3GP", "TS", "FLV", "M2TS", "M4V"),
            ""
        ),
        CheckErrorOriginal(
            "RK3399",
            "avc",
            3840,
            2160,
            176,
            144,
            10000000,
            -1,
            arrayListOf("AVI", "MKV", "MP4", "MOV", "3GP", "TS", "FLV", "M2TS", "M4V"),
            ""
        ),
        CheckErrorOriginal("RK3399", "h265", 3840, 2160, 176, 144, 10000000, 60, arrayListOf("MKV", "MP4", "MOV"), ""),
        CheckErrorOriginal("RK3399", "hevc", 3840, 2160, 176, 144, 10000000, 60, arrayListOf("MKV", "MP4", "MOV"), ""),
        CheckErrorOriginal("RK3399", "vp8", 1920, 1088, 176, 144, 10000000, 60, arrayListOf("WEBM", "MKV"), ""),
        CheckErrorOriginal("RK3399", "h263", 720, 576, 176, 144, 10000000, 24, arrayListOf("3GP", "MOV", "MP4"), "h263p"),
        CheckErrorOriginal("RK3399", "vc1", 1920, 1088, 176, 144, 10000000, 60, arrayListOf("AVI", "MKV", "WMV", "ASF"), ""),
        CheckErrorOriginal("RK3399", "vp9", 3840, 2160, 176, 144, 10000000, 60, arrayListOf("WEBM", "MKV"), ""),
        CheckErrorOriginal("RK3399", "avs", 1920, 1088, 176, 144, 10000000, 60, arrayListOf("AVI", "MKV", "MOV", "MP4"), ""),
        /** RK356X */
        CheckErrorOriginal(
            "RK356X",
            "mpeg1video",
            1920,
            1088,
            48,
            48,
            80000000,
            30,
            arrayListOf("DAT", "TS", "VOB", "MKV"),
            ""
        ),
        CheckErrorOriginal(
            "RK356X",
            "mpeg2video",
            1920,
            1088,
            48,
            48,
            80000000,
            30,
            arrayListOf("DAT", "TS", "VOB", "MKV"),
            ""
        ),
        CheckErrorOriginal(
            "RK356X",
            "mpeg4",
            1920,
            1088,
            48,
            48,
            38400000,
            30,
            arrayListOf("AVI", "MKV", "MP4", "MOV", "3GP"),
            "gmc"
        ),
        CheckErrorOriginal(
            "RK356X",
            "h264",
            3840,
            2160,
            16,
            16,
            80000000,
            60,
            arrayListOf("AVI", "MKV", "MP4", "MOV", "3GP", "TS", "FLV"),
            ""
        ),
        CheckErrorOriginal("RK356X", "h264mvc", 3840, 2160, 16, 16, 100000000, 60, arrayListOf("MKV", "TS"), ""),
        CheckErrorOriginal("RK356X", "h265", 3840, 2160, 64, 64, 100000000, 60, arrayListOf("MKV", "MP4", "MOV", "TS"), ""),
        CheckErrorOriginal("RK356X", "hevc", 3840, 2160, 64, 64, 100000000, 60, arrayListOf("MKV", "MP4", "MOV", "TS"), ""),
        CheckErrorOriginal("RK356X", "vp8", 1920, 1088, 48, 48, 38400000, 30, arrayListOf("WEBM", "MKV"), ""),
        CheckErrorOriginal("RK356X", "vp9", 3840, 2160, 64, 64, 80000000, 60, arrayListOf("WEBM", "MKV"), ""),
        CheckErrorOriginal("RK356X", "h263", 704, 576, 48, 48, 38400000, 30, arrayListOf("3GP", "MOV", "MP4"), "h263p"),
        CheckErrorOriginal("RK356X", "vc1", 1920, 1088, 48, 48, 45000000, 30, arrayListOf("WMV", "ASF", "TS", "MKV", "AVI"), ""),
        CheckErrorOriginal("RK356X", "mjpeg", 1920, 1088, 48, 48, 60000000, 60, arrayListOf("AVI"), ""),
        /** RK3328 */
        CheckErrorOriginal(
            "RK3328",
            "mpeg1video",
            1920,
            1088,
            48,
            48,
            80000000,
            30,
            arrayListOf("DAT", "TS", "VOB", "MKV"),
            ""
        ),
        CheckErrorOriginal(
            "RK3328",
            "mpeg2video",
            1920,
            1088,
            48,
            48,
            80000000,
            30,
            arrayListOf("DAT", "TS", "VOB", "MKV"),
            ""
        ),
        CheckErrorOriginal(
            "RK3328",
            "mpeg4",
            1920,
            1088,
            48,
            48,
            38400000,
            30,
            arrayListOf("AVI", "MKV", "MP4", "MOV", "3GP"),
            "gmc"
        ),
        CheckErrorOriginal(
            "RK3328",
            "h264",
            3840,
            2160,
            48,
            48,
            80000000,
            60,
            arrayListOf("AVI", "MKV", "MP4", "MOV", "3GP", "TS", "FLV"),
            ""
        ),
        CheckErrorOriginal("RK3328", "h264mvc", 3840, 2160, 48, 48, 100000000, 60, arrayListOf("MKV", "TS"), ""),
        CheckErrorOriginal("RK3328", "h265", 3840, 2160, 64, 64, 100000000, 60, arrayListOf("MKV", "MP4", "MOV", "TS"), ""),
        CheckErrorOriginal("RK3328", "hevc", 3840, 2160, 64, 64, 100000000, 60, arrayListOf("MKV", "MP4", "MOV", "TS"), ""),
        CheckErrorOriginal("RK3328", "vp8", 1920, 1088, 48, 48, 38400000, 30, arrayListOf("WEBM", "MKV"), ""),
        CheckErrorOriginal("RK3328", "vp9", 3840, 2160, 64, 64, 80000000, 60, arrayListOf("WEBM", "MKV"), ""),
        CheckErrorOriginal("RK3328", "h263", 704, 576, 128, 96, 38400000, 30, arrayListOf("3GP", "MOV", "MP4"), "h263p"),
        CheckErrorOriginal("RK3328", "vc1", 1920, 1088, 48, 48, 45000000, 30, arrayListOf("WMV", "ASF", "TS", "MKV", "AVI"), ""),
        CheckErrorOriginal("RK3328", "mjpeg", 1920, 1088, 48, 48, 60000000, 60, arrayListOf("AVI"), "")
    )
}
