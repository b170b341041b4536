/*
 * Holds a single nullable sn, left null unless a caller sets it.
 */
package nova.android.localsessioncomponent.internal.bean

data class SearchCondition(
    var sn: String? = null
)
