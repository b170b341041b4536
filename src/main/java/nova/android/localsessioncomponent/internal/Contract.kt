/*
 * Fixed layout of a 24-byte packet header (flag, command type, two parameters, data length,
 * checksum at fixed offsets, then the body) plus command codes and buffer sizes; LocalParser reads
 * the header with these offsets.
 */
package nova.android.localsessioncomponent.internal

object Contract {
    const val PAKKET_SEQUENCE_OFFSET = 4
    const val MATCHING_CODE: Short = -30635
    const val SUPPORT_TCP_ENCRYPT = 1
    const val NOT_SUPPORT_TCP_ENCRYPT = 0
    const val PACKET_MIN_SIZE = 24
    const val UDP_HEAD = 0x4E4F5641


    /**
     *  标志位的起始位
     * */
    const val PACKET_FLAG_OFFSET = 0

    /**
     *  cmd位的起始位
     * */
    const val PACKET_TYPE_OFFSET = 8

    /**
     *  param1位的起始位
     * */
    const val PACKET_PARAM1_OFFSET = 10

    /**
     *  param2位的起始位
     * */
    const val PACKET_PARAM2_OFFSET = 12

    /**
     *  data length位的起始位
     * */
    const val PACKET_LEN_OFFSET = 16

    /**
     *  检验和起始位
     * */
    const val PACKET_HEAD_CHECKSUM_OFFSET = 22

    /**
     * LocalParser asks for this many bytes once the 4-byte flag matches, so 4 + 20 completes the
     * 24-byte header.
     */
    const val PACKET_HEAD_RESEVD = 20

    /**
     *  整个包头的大小
     * */
    const val PACKET_HEAD_SIZE = 24

    /**
     *  数据体的起始位
     * */
    const val PACKET_DATA_OFFSET = 24

    const val WHAT_SEARCH_ALL: Short = 129

    const val WHAT_SEARCH_BY_CONDITION: Short = 130

    const val WHAT_RESPONSE_SCREEN_INFO: Short = 1

    const val UDP_RCV_BUF_SIZE = 2048
}
