package nova.android.spliceservice.external.contract

/**
 * Storage keys; screen-level and sub-board-level splice are kept under separate keys.
 */
object SpliceDbKey {
    /**
     * 屏幕层面拼接：
     *
     * 尺寸
     *
     * 分辨率
     *
     * 拼接参数
     */
    const val SCREEN_SPLICE = "screenSplice"

    /**
     * 子板层面拼接：
     *
     * 位置
     *
     * 展示分区等内容
     */
    const val SUB_BOARD_SPLICE = "subBoardSplice"
}
