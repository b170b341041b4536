/*
 * Value type for one window's id, size and rotation; equality compares all four.
 */
package nova.android.cloudconfiginfoservice.external.bean

data class Window(
    val id: Int,
    val width: Int,
    val height: Int,
    val rotation: Int
)
