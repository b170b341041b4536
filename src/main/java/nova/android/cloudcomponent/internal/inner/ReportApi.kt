/*
 * Declares the reporting provider, which sends a numbered command and a body to given URLs, or
 * with header and version options.
 */
package nova.android.cloudcomponent.internal.inner

import nova.android.moduleapi.IProvider

interface ReportApi : IProvider {

    fun report(command: Int, body: Any?, vararg urls: String)

    fun post(command: Int, body: Any?, vararg urls: String)
    fun post(command: Int, body: Any?, version: Int, vararg urls: String)
    fun post(command: Int, body: Any?, useHeader: Boolean, version: Int)
}
