/*
 * Lets a provider attach an IHdmiReceiver to one command code.
 */
package nova.android.hdmicomponent.external.contract

import nova.android.moduleapi.IProvider

interface IHdmiInjector : IProvider {

    fun inject(command: Int, receiver: IHdmiReceiver)
}
