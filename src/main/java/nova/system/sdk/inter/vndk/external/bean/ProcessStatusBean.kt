/*
 * Mutable record of one process: the three strings are required, while every numeric field
 * defaults to zero.
 */
package nova.system.sdk.inter.vndk.external.bean

data class ProcessStatusBean(
    var argv0: String,
    var exe: String,
    var state: String,
    var vsz: Long = 0,
    var rss: Long = 0,
    var start_time: Long = 0,
    var pid: Int = 0,
    var ppid: Int = 0,
    var niceness: Int = 0
){
}
