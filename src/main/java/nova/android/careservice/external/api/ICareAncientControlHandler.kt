/*
 * Provider that accepts an ancient-control receiver together with an int sync type; the SyncType
 * annotation has source retention only.
 */
package nova.android.careservice.external.api

import kotlin.annotation.AnnotationRetention

import nova.android.careservice.external.contract.CareAncientControlReceiver
import nova.android.moduleapi.IProvider

interface ICareAncientControlHandler: IProvider {
    @Retention(AnnotationRetention.SOURCE)
    annotation class SyncType

    fun inject(receiver: CareAncientControlReceiver, syncType: Int)
}
