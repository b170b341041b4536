package nova.android.configscreenservice.external.bean

/**
 * 手持端配屏信息，一块屏一项
 */
class ScreenAttributeInfos {
    var screenAttributes: List<ScreenAttribute> = emptyList()
}
