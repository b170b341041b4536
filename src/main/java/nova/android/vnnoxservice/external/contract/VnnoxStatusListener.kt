/*
 * Callback contract for five service lifecycle changes, with one integer constant per callback,
 * numbered 1 to 5 in the order the callbacks are declared.
 */
package nova.android.vnnoxservice.external.contract

import kotlin.annotation.AnnotationRetention

interface VnnoxStatusListener {

    /**
     * With SOURCE retention the annotation is gone after compilation and cannot be seen at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class VnnoxChangeStatus

    fun onBound()

    fun onUnBind()

    fun onCreate()

    fun onStop()

    fun onResume()

    companion object {
        const val ON_BOUND = 1

        const val ON_UNBOUND = 2

        const val ON_CREATE = 3

        const val ON_STOP = 4

        const val ON_RESUME = 5
    }
}
