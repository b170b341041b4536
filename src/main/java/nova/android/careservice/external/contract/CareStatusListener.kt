/*
 * Declares five care lifecycle callbacks and matching integer codes 1 to 5 in the companion.
 */
package nova.android.careservice.external.contract

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface CareStatusListener {
    fun onBound()
    fun onUnBind()
    fun onCreate()
    fun onStop()
    fun onResume()

    /**
     * SOURCE retention drops CareChangeStatus at compile time, so it is absent at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CareChangeStatus

    companion object {
        const val ON_BOUND: Int = 1
        const val ON_UNBOUND: Int = 2
        const val ON_CREATE: Int = 3
        const val ON_STOP: Int = 4
        const val ON_RESUME: Int = 5
    }
}
