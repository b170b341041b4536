/*
 * Holds a log directory path and an archive path, as returned by zip().
 */
package nova.android.runninglogservice.external.bean

class RunningLogZipBean(
    val generalUrl:String,
    val zipUrl:String
) {
}
