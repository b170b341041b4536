/*
 * Describes the screen power payload by field index: index 0 is a 1-byte mode and index 1 a 1-byte
 * power state, with State holding the on and off values.
 */
package nova.android.spliceservice.external.contract

object SubBoardScreenPowerContract : FieldSize {

    /**
     * 模式
     * 1byte
     * 参见[SplitMode]
     */
    const val MODE = 0

    /**
     * 电源模式
     */
    const val SCREEN_MODE = 1

    /**
     * 自定义值
     */
    object State {
        const val OPEN = 1
        const val ClOSE = 0
    }

    /**
     * Each known field is one byte; any other index gives -1, so getFieldSize(2) returns -1.
     */
    override fun getFieldSize(index: Int): Int {
        return when (index) {
            MODE -> {
                1
            }
            SCREEN_MODE -> {
                1
            }
            else -> {
                -1
            }
        }
    }

}
