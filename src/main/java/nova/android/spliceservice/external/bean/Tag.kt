package nova.android.spliceservice.external.bean

/**
 * One TLV item of a sub-board packet: a 4-byte tag, a 2-byte data length and the data (none in a
 * read request).
 */
class Tag(var tag: Int = 0, var dataLen: Int = 0, var data: ByteArray? = null) {

    /**
     * The answer to this item: the same tag carrying the given data, or no data for a write.
     */
    fun getResponse(data: ByteArray?): Tag {
        // dataLen follows the given data and is 0 for null, so the answer to a write carries no
        // data.
        return Tag(tag, data?.size ?: 0, data)
    }
}
