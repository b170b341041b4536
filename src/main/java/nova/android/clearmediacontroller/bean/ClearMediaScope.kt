/*
 * Holds a single integer scope value as an immutable data class.
 */
package nova.android.clearmediacontroller.bean

data class ClearMediaScope (
    val scope: Int
)
