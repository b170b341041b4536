/*
 * Describes the volume payload: a 1-byte mode at index 0 and a 1-byte volume at index 1.
 */
package nova.android.spliceservice.external.contract

object SubBoardVolumeContract : FieldSize {

    const val MODE = 0

    const val VOLUME = 1

    /**
     * Indexes other than MODE and VOLUME return -1.
     */
    override fun getFieldSize(index: Int): Int {
        return when (index) {
            MODE -> {
                1
            }
            VOLUME -> {
                1
            }
            else -> {
                -1
            }
        }
    }

}
