/*
 * Pairs an untyped current status value with an optional Source.
 */
package nova.android.cloudcomponent.external.bean

import nova.android.commonlibrary.bean.Source

class CloudResponse (val current_status_info: Any?, val source: Source? = null)
