/*
 * Registers a Lora change listener under a command code.
 */
package nova.android.loraservice.external.api

import nova.android.moduleapi.IProvider

interface ILoraChangedApi : IProvider {
    fun addLoraChangedListener(command: Short, listener: ILoraChangedListener)
}
