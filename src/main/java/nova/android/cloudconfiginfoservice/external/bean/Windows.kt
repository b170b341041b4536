/*
 * Wraps a list of Window entries; equality follows the list's contents and order.
 */
package nova.android.cloudconfiginfoservice.external.bean

data class Windows(
    val window: List<Window>
)
