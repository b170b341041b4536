/*
 * Serializable per-port record; @JvmField exposes each property as a plain public Java field.
 */
package nova.android.systeminfocomponent.external.bean

import java.io.Serializable

class PortConfigInfo : Serializable {

    @JvmField
    var portNO: Int = 0

    @JvmField
    var isMainPort: Boolean = false

    @JvmField
    var belongMainPort: Int = 0

}
