/*
 * Policy with an enable flag, type, optional source and a list of BaseConditionBean-subtype
 * conditions; orderId defaults to -1.
 */
package nova.android.commonlibrary.bean

open class BasePolicyBean<T:BaseConditionBean>(var enable: Boolean, var type: String?,
                                                  var source: Source?=null,
                                                  var conditions:List<T>?=null,
                                                  orderId:Long=-1):OrderIdBean(orderId) {
    constructor() : this(false,null)

}
