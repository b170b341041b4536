/*
 * Immutable value holding grid size, row and column counts, colors, font and paint settings,
 * compared field by field.
 */
package nova.android.lctservice.external.bean

data class ArrayChangeBean(
    val width:Int,
    val height:Int,
    val rowCount:Int,
    val colCount:Int,
    val bgColor:Int,
    val lineColor:Int,
    val lineWidth:Int,
    val fontColor:Int,
    val fontSize:Int,
    val mode:Int,
    val paintRowIndex:Int,
    val paintColIndex:Int,
    val paintColor:Int
)
