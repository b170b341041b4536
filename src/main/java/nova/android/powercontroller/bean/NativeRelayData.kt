/*
 * Pairs an optional list of relay info beans with a Source that defaults to Source().
 */
package nova.android.powercontroller.bean

import nova.android.commonlibrary.bean.Source
import nova.android.powerservice.external.bean.RelayInfoBean

class NativeRelayData(val data: List<RelayInfoBean>?, val source: Source = Source()) {

}
