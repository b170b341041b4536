/*
 * Describes one decoded packet; -1 means sequence or command unset.
 */
package nova.android.hdmicomponent.external.bean

import nova.android.commonlibrary.bean.Source

data class HdmiContext(
    var sequence: Short = -1,
    var command: Int = -1,
    var source: Source = Source(1, 16)
)
