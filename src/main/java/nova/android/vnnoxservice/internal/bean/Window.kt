/*
 * Value holder for a window's id, width, height and rotation.
 */
package nova.android.vnnoxservice.internal.bean

data class Window(
    val id : Int,
    val width : Int,
    val height : Int,
    val rotation : Int
)
