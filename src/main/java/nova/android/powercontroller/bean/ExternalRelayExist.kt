/*
 * Carries whether an external relay exists, tagged with an order id.
 */
package nova.android.powercontroller.bean

import nova.android.commonlibrary.bean.OrderIdBean

class ExternalRelayExist(val isExist: Boolean, orderId: Long) : OrderIdBean(orderId) {

}
