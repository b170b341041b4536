/*
 * Registry that maps a what code to a business receiver; get may return null.
 */
package nova.android.loraservice.external.api

import nova.android.moduleapi.IProvider

interface ILoraControllerInject : IProvider {
    fun inject(what: Short, controller: ILoraBusinessReceiver)
    operator fun get(what: Short): ILoraBusinessReceiver?
}
