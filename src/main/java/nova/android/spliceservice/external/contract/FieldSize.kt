/*
 * Maps a field index to its byte width within a payload contract.
 */
package nova.android.spliceservice.external.contract

interface FieldSize {
    /**
     * The contracts shown return -1 for an unknown index.
     */
    fun getFieldSize(index: Int): Int
}
