/*
 * One support entry: product name, config and module ids, and minimum version.
 */
package nova.android.configscreenservice.external.bean

class ReceivingCardSupportConfig {
    var productName : String? =null
    var configId : Int =0
    var moduleId : Int =0
    var minVersion : String? =null
}
