/*
 * Immutable value holding one platform and codec's limits: size range, maximum bit and frame,
 * accepted file endings, unsupported codec.
 */
package nova.android.playcomponent.external.bean

data class CheckErrorOriginal(
    val platform: String,
    val codec: String,
    val maxWidth: Int,
    val maxHeight: Int,
    val minWidth: Int,
    val minHeight: Int,
    val maxBit: Int,
    val maxFrame: Int,
    val fileEnd: List<String>,
    val notSupportCodec: String
)
