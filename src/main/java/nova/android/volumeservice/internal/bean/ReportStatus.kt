/*
 * Mutable data holder for a reported volume value and platform code; result defaults to true.
 */
package nova.android.volumeservice.internal.bean

data class ReportStatus (
    var value : Float,
    var platform : Int,
    var result : Boolean = true
) {
}
