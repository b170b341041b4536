/*
 * Describes one component by path, version, size, optional md5 and url.
 */
package nova.android.programtransferservice.internal.bean

internal class ComponentItem(var path: String?, val version: String?, val size: Long, val md5: String? = null, val url: String? = null)
