package nova.android.screeninfocomponent.internal.bean

/**
 * 说明 ：屏相关的配置信息
 */
class ScreenAttributes {
    //屏开始像素x坐标
    var startX: Int = 0
    //屏开始像素y坐标
    var startY: Int = 0
    //屏的宽（像素数量）
    var screenWidth: Int = 0
    //屏的高（像素数量）
    var screenHeight: Int = 0
    //行数
    var xBoxCount: Int = 0
    //列数
    var yBoxCount: Int = 0
    // x * y的最大值
    var maxBoxCount: Int = 0
    //控制器端口数
    var portNumber: Int = 0
    //排序
    var lineOrder: String? = null
    //屏来源
    var screenSource: Int = 0
    /**
     *型号 boxModel
     */
    var boxModelName: String? = null

}
