package nova.android.lctservice.external.contract

/**
 * Single-byte type codes identifying which display test a command selects; each value is distinct
 * from 0x01 to 0x05.
 */
object DisplayTestContract {
    /**
     * 窗口信息
     */
    const val TYPE_WINDOW_INFO: Byte = 0x01
    /**
     * color test
     */
    const val TYPE_COLOR_TEST: Byte = 0x02
    /**
     * gradient test
     */
    const val TYPE_GRADIENT_TEST: Byte = 0x03
    /**
     * grid test
     */
    const val TYPE_GRID_TEST: Byte = 0x04
    /**
     * location test
     */
    const val TYPE_LOCATION_TEST: Byte = 0x05

}
