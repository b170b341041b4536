/*
 * Groups a version string with nullable data-config and support-config lists.
 */
package nova.android.configscreenservice.external.bean

class ReceivingCardConstraintsBean {
    var version : String? =null
    var configs : ArrayList<ReceivingCardDataConfig>? =null
    var support : ArrayList<ReceivingCardSupportConfig>? =null
}
