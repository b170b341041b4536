package nova.android.spliceservice.external.contract

/**
 * Field layout of a splice tag: order, max count and actual count, one byte each.
 */
object SubBoardSpliceContract : FieldSize {

    /**
     * 子板在多副子板序列中的顺序
     * 1byte
     * 由于data length 未知，故固定1byte需要计算可容纳最大数值
     */
    const val ORDER = 0

    /**
     * 最大分屏数量
     * 1byte
     * 一般完全拼接即为最大分屏数量
     * 1（无拼接）
     * ...
     * 30
     */
    const val MAX_NUM = 1

    /**
     * @see MAX_NUM 最大分屏数量
     * 1byte
     * 可以应对一些特殊需求，假设为9宫格拼接，此时使用MAX_NUM 已满足需求，
     * 但由于一些误差，如显示时缩放等，造成显示区域面积对于黑边切割不一致
     * 以致于面积靠近某一个顶点的板子黑边被切割完，其他未被分配到该切割线
     * 的板子并未切割完黑边，此时为了保证切割运算的正常，则需要一个计算者认为
     * 的实际最大切割数值。
     */
    const val ACTUAL_NUM = 2

    /**
     * Three one-byte fields make a three-byte payload; an index past ACTUAL_NUM yields -1.
     */
    override fun getFieldSize(index: Int): Int {
        return when (index) {
            // One byte limits the order to 255 boards.
            ORDER -> {
                1
            }
            MAX_NUM -> {
                1
            }
            // Can differ from MAX_NUM when display scaling makes edge cropping uneven.
            ACTUAL_NUM -> {
                1
            }
            else -> {
                -1
            }
        }
    }

}
