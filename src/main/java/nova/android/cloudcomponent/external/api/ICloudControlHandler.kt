/*
 * Declares a provider that takes a CloudControlReceiver with any number of RequestCommands, and a
 * call that answers a RequestContext with a status code and body.
 */
package nova.android.cloudcomponent.external.api

import nova.android.cloudcomponent.external.contract.CloudControlReceiver
import nova.android.cloudcomponent.external.contract.RequestCommand
import nova.android.cloudcomponent.external.contract.RequestContext
import nova.android.moduleapi.IProvider

interface ICloudControlHandler : IProvider{

    fun inject(receiver: CloudControlReceiver,vararg commands: RequestCommand)

    fun response(context: RequestContext, statusCode:Short,body: Any?)

}
