/*
 * Mutable grid parameter holder whose numeric fields start at zero; lineOrder is nullable but
 * starts non-null, while boxModelName starts null.
 */
package nova.android.playcomponent.external.bean

/**
 * 表格参数，根据异显编辑器返回的参数映射赋值
 */
class ScreenAttributes{
    var screenHeight = 0
    var screenWidth = 0
    var xBoxCount = 0
    var yBoxCount = 0
    var maxBoxCount = 0
    var startX = 0
    var startY = 0
    var lineOrder: String? = ""
    var portNumber = 0
    var screenSource = 0//消息来源，0表示配置下发，1表示默认模版
    var boxModelName: String? = null
}
