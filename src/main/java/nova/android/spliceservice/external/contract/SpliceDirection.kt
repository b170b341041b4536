/*
 * Integer codes 0 to 3 for splice order: left and right or up and down, each in either direction.
 */
package nova.android.spliceservice.external.contract

object SpliceDirection {

    /**
     * 左右拼接(左->右)
     */
    const val LEFT_TO_RIGHT = 0

    /**
     * 左右拼接(右->左)
     */
    const val RIGHT_TO_LEFT = 1

    /**
     * 上下拼接(上->下)
     */
    const val UP_TO_DOWN = 2

    /**
     * 下上拼接(下->上)
     */
    const val DOWN_TO_UP = 3
}
