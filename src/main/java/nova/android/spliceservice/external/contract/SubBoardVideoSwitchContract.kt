/*
 * Describes the video switch payload by field index: index 0 is a 1-byte mode and index 1 a 1-byte
 * video source.
 */
package nova.android.spliceservice.external.contract

object SubBoardVideoSwitchContract : FieldSize {

    /**
     * 模式
     * 1byte
     * 参见[SplitMode]
     */
    const val MODE = 0

    /**
     * 视频源
     * 1byte
     */
    const val VIDEO_SOURCE = 1

    /**
     * Unknown indexes return -1 rather than throwing.
     */
    override fun getFieldSize(index: Int): Int {
        return when (index) {
            MODE -> {
                1
            }
            VIDEO_SOURCE -> {
                1
            }
            else -> {
                -1
            }
        }
    }

}
