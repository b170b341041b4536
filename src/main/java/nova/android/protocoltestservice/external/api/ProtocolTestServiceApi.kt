/*
 * Service contract for running a protocol test: it takes a request bean and returns a bean holding
 * the device's response.
 */
package nova.android.protocoltestservice.external.api

import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.moduleapi.IProvider
import nova.android.protocoltestservice.external.bean.ProtocolTestBean

interface ProtocolTestServiceApi : IProvider {

   @Throws(NovaThirdProtocolRequestException::class)
   fun startTest(bean: ProtocolTestBean): ProtocolTestBean
}
