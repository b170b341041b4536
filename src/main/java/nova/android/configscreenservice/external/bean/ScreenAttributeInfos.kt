package nova.android.configscreenservice.external.bean

/**
 * 手持端配屏信息，一块屏一项
 */
class ScreenAttributeInfos {
    /**
     * Public field plus hand-written accessors; it starts empty, never null from Kotlin.
     */
    @JvmField
    var screenAttributes: List<ScreenAttribute> = emptyList()

    fun getScreenAttributes(): List<ScreenAttribute> = screenAttributes

    fun setScreenAttributes(screenAttributes: List<ScreenAttribute>) {
        this.screenAttributes = screenAttributes
    }
}
