/*
 * Declares one method that takes a Boolean disable flag and may throw NovaUnsupportedException.
 */
package nova.android.sensorservice.external.api

import nova.android.exceptioncomponent.NovaUnsupportedException

interface ISensorTransceiverApi {
    @Throws(NovaUnsupportedException::class)
    fun disable(disable: Boolean)
}
