package nova.android.netmangerservice.external.bean.mobile

/**
 * 移动网络状态: mobileNetState 0 未检测, 1 ping通, 2 ping不通; netType as NetworkUtil.getNetWorkType.
 */
class MobileNetStatus {
    var mobileNetState: Int = 0
    /**
     * Stays -1 until a network type is set.
     */
    var netType: Int = -1
}
