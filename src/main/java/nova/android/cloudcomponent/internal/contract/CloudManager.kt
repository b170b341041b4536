/*
 * Process-wide shared state: the content-type codes carried in CloudPackage, synchronized channel
 * registries read by listeners, and the optional injector consulted for bindings.
 */
package nova.android.cloudcomponent.internal.contract

import java.util.Collections
import java.util.LinkedList
import nova.android.cloudcomponent.external.contract.CloudServerInjector

internal object CloudManager {

    const val contentTypeRequest: Short = 1
    const val contentTypeResponse: Short = 2
    const val contentTypeReport: Short = 3

    val channels: MutableList<ChannelInfo> = Collections.synchronizedList(LinkedList())

    val iotChannels: MutableList<IoTChannelInfo> = Collections.synchronizedList(LinkedList())

    @Volatile
    var injector: CloudServerInjector? = null
}
