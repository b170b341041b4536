package nova.android.spliceservice.external.contract

/**
 * Field layout of a brightness tag: mode byte first, then brightness byte.
 */
object SubBoardBrightnessContract : FieldSize {

    /**
     * 模式
     * 1byte
     * 参见[SplitMode]
     */
    const val MODE = 0

    /**
     * 亮度 1byte
     * 由tag header length 可获悉 payload length，故此条目只能有一个
     * 定义 0 为最暗，255 为最亮
     */
    const val BRIGHTNESS = 1

    /**
     * Both fields are one byte, so a brightness payload is two bytes.
     */
    override fun getFieldSize(index: Int): Int {
        return when (index) {
            MODE -> {
                1
            }
            // One byte caps brightness at 255.
            BRIGHTNESS -> {
                1
            }
            else -> {
                -1
            }
        }
    }

}
