/*
 * Holds the nullable ReceiveCardInfo list that getReceiveCardVersionInfo returns.
 */
package nova.android.configscreenservice.external.bean

class ReceiveCardInfoList {
    var receiveCardList: List<ReceiveCardInfo>? = null
}
