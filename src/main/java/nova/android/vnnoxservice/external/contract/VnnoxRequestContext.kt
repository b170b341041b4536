/*
 * Describes one legacy request: its type, channel and immediacy, with the source defaulting to the
 * NOVA type and VNNOX platform.
 */
package nova.android.vnnoxservice.external.contract

import nova.android.commonlibrary.bean.Source

data class VnnoxRequestContext(
    val type: String,
    val channel: Int,
    val immediately: Boolean,
    val source: Source = Source(Source.TYPE_NOVA, Source.PLATFORM_VNNOX)
)
