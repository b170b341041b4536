/*
 * Maps each string key to its port and connect positions, keeping insertion order.
 */
package nova.android.configscreenservice.external.bean

class ConfigProfileBean {
    var configMap :MutableMap<String,List<ConfigPositionBean>> = LinkedHashMap()
    class ConfigPositionBean {
        var portIndex :Int=0
        var connectIndex :Int=0
    }
}
