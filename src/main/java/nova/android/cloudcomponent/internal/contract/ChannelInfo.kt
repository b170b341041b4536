/*
 * Mutable per-app record of one cloud websocket channel, with its URL, launcher listener, open and
 * bound flags and identifier.
 */
package nova.android.cloudcomponent.internal.contract

import nova.android.cloudcomponent.external.contract.LauncherListener

internal data class ChannelInfo(
    val app: String,
    val url: String,
    var listener: LauncherListener?,
    var isOpen: Boolean = false,
    var identifier: String? = null,
    var isBound: Boolean = false,
    var isSupport0x99: Boolean = false
)
