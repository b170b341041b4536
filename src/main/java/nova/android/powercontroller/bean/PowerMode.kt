/*
 * Wraps an integer power mode with an optional Source and an OrderIdBean.
 */
package nova.android.powercontroller.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source

class PowerMode(val mode: Int, val source: Source? = null) : OrderIdBean() {

}
