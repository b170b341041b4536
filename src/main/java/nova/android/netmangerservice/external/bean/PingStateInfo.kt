/*
 * Deprecated boolean state bean that also carries an optional URL.
 */
package nova.android.netmangerservice.external.bean

import nova.android.commonlibrary.bean.StateBean

@Deprecated("过期")
class PingStateInfo(state: Boolean, var url: String? = null) :
    StateBean<Boolean>(state ) {
}
