/*
 * Holds splice direction, mode and total length; direction defaults to
 * SpliceDirection.LEFT_TO_RIGHT.
 */
package nova.android.spliceservice.external.bean

import nova.android.spliceservice.external.contract.SpliceDirection

data class SpliceInfo(
    val direction: Int = SpliceDirection.LEFT_TO_RIGHT,
    val mode: Int = 0,
    val totalLength: Int = 0,
)
