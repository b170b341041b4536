/*
 * Module4GBean plus a string map that keeps insertion order.
 */
package nova.system.sdk.inter.extendbusiness.network.bean

import java.util.LinkedHashMap

class Module4GConfigBean : Module4GBean()  {
    var at_cmd: MutableMap<String, String> = LinkedHashMap()
}
