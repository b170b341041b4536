/*
 * Wraps the nullable board list passed to getReceiveCardVersionInfo.
 */
package nova.android.configscreenservice.external.bean

/**
 *
 * 接收卡吉他驱动板信息，
 *
 */
class ReceiveCardBeanAttribute {
    var receiveCardList: List<BoardBean>? = null
}
