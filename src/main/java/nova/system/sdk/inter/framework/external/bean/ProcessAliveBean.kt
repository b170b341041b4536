/*
 * Pairs a package name with a priority level, defaulting to 1.
 */
package nova.system.sdk.inter.framework.external.bean

data class ProcessAliveBean(var packageName: String, var level: Int = 1)//level[1-10]:级别1-10，10为最高级别
