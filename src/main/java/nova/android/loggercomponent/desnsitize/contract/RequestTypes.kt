/*
 * Integer codes for request, response or all traffic types.
 */
package nova.android.loggercomponent.desnsitize.contract

/**
 * 请求类型
 */
object RequestTypes {

    const val ALL = 0x00
    const val REQUEST = 0x01
    const val RESPONSE = 0x02
}
