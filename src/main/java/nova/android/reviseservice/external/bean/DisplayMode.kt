package nova.android.reviseservice.external.bean

/**
 * 显示模式
 */
object DisplayMode {
    /**
     * 正常显示
     */
    const val ALL: Int = 0

    /**
     * 隔行亮
     */
    const val ODD: Int = 1

    /**
     * 隔列亮
     */
    const val EVEN: Int = 2

    /**
     * 点亮
     */
    const val DOT: Int = 3

    /**
     * 两列X两行点亮
     */
    const val TWO_MATRIX: Int = 4

    /**
     * 四列X四行点亮
     */
    const val FOUR_MATRIX: Int = 5

    /**
     * 八列X八行点亮
     */
    const val EIGHT_MATRIX: Int = 6

    /**
     * 十六列X十六行点亮
     */
    const val SIXTEEN_MATRIX: Int = 7

    /**
     * 全部灭掉
     */
    const val UNKNOWN: Int = 8

    /**
     * BITMAP模式，硬件送过来一个bitmap
     */
    const val BITMAP: Int = 9

    /**
     * Base64模式发送字符串，Android端解析成bitmap
     */
    const val BASE64: Int = 10

    /**
     * TOPOLOGY模式拓扑图
     */
    const val TOPOLOGY: Int = 11

    /**
     * 快速上传，全亮白场(请调用IReviseServiceApi.setReviseDisplayInfo来实现)
     */
    const val FAST_UPLOAD_DATA: Int = 12

    /**
     * 全亮白场
     */
    const val WHITE: Int = 13

}
