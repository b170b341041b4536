package nova.android.configscreenservice.external.bean

/**
 * 一块屏的配屏信息：屏类型（2 为复杂屏）、来源、接收卡行列数、偏移、各端口走线顺序和每张接收卡的位置
 */
class ScreenAttribute {
    var id = 0
    var screenSource = 0
    var screenType = 0
    var orders: List<Int>? = null

    /**
     * JvmName keeps the Java setters as setxCount and so on, where Kotlin would otherwise generate
     * setXCount.
     */
    @set:JvmName("setxCount")
    var xCount = 0

    @set:JvmName("setyCount")
    var yCount = 0

    @set:JvmName("setxOffset")
    var xOffset = 0

    @set:JvmName("setyOffset")
    var yOffset = 0

    var portNumber = 0
    /**
     * Defaults to empty, so a screen with no cards needs no null check.
     */
    var scanInfos: List<ScanInfo> = emptyList()

    /**
     * 一张接收卡：端口 -1 表示未接入任何端口；行列号为空时由 x/y 与宽高算出
     */
    class ScanInfo(
        var width: Int = 0,
        var height: Int = 0,
        var x: Int = 0,
        var y: Int = 0,
        var portIndex: Int = 0,
        var connectIndex: Int = 0,
        var xInPort: Int = 0,
        var yInPort: Int = 0,
        var colIndex: Int? = null,
        var rowIndex: Int? = null
    )
}
