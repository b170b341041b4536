package nova.android.spliceservice.external.bean

import nova.android.commonlibrary.bean.Source

/**
 * 子板拼接上下文
 */
data class SubBoardContext(
    val source: Source = Source(Source.TYPE_NOVA, Source.PLATFORM_SUB_BOARD),
)
