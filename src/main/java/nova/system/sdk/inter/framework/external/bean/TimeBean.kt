/*
 * Mutable time pair; currentTime defaults to -1 when not supplied.
 */
package nova.system.sdk.inter.framework.external.bean

data class TimeBean(var time: Long, var currentTime: Long = -1)
