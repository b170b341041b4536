/*
 * Defines IoT status callbacks and the integer codes that select them, with the IntDef limiting
 * annotated ints to those three codes at compile time.
 */
package nova.android.iotservice.external.contract

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

interface IoTStatusListener {
    companion object {
        const val ON_CREATE = 1
        const val ON_STOP = 2
        const val ON_RESUME = 3
    }

    fun onCreate()

    fun onResume()

    fun onStop()

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        ON_CREATE,
        ON_STOP,
        ON_RESUME
    )
    annotation class IoTChangeStatus
}
