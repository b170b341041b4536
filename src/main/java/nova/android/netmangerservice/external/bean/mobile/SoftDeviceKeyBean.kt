/*
 * Holds a soft SIM device key, which may be null, with a status that defaults to 0.
 */
package nova.android.netmangerservice.external.bean.mobile

data class SoftDeviceKeyBean(val deviceKey:String?,
                             val status:Int = 0)
