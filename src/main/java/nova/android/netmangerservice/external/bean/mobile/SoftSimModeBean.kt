package nova.android.netmangerservice.external.bean.mobile

/**
 * A new instance reports simMode 2 until set, using the same codes as getSimMode.
 */
class SoftSimModeBean {

    /**
     * 当前软卡模式
     * @return Int 0（默认）
     *             1            红茶模式
     *             2            智能卡模式
     */
    var simMode:Int = 2
}
