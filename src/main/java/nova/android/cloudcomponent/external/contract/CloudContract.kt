/*
 * Gathers string constants for cloud app identifiers and URL scheme prefixes, plus a source-only
 * marker annotation for fields and value parameters.
 */
package nova.android.cloudcomponent.external.contract

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

object CloudContract {

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    annotation class CloudApp

    const val APP_TEST = "test"//测试环境
    const val APP_IOT = "fastCloud"//快云
    const val APP_VNNOX = "vnnox"//威诺科
    const val APP_CARE = "care"
    const val APP_ROUTER = "router"//路由

    /**
     * CloudInfo tests url with startsWith, so "https" also matches PREFIX_HTTP and "wss" matches
     * PREFIX_WS.
     */
    const val PREFIX_HTTP = "http"
    const val PREFIX_WS = "ws"

}
