/*
 * Exposes the protocol test service as a call that returns a ResponseResult. The router injects
 * the service, startTest forwards the bean, and the returned bean is wrapped as success; any
 * failure becomes an error result.
 */
package nova.android.protocoltestcontroller

import nova.android.exceptioncomponent.NovaException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.moduleapi.ResponseResult.error
import nova.android.moduleapi.ResponseResult.success
import nova.android.protocoltestservice.external.api.ProtocolTestServiceApi
import nova.android.protocoltestservice.external.bean.ProtocolTestBean

class ProtocolTestLoController {

   lateinit var protocolTestApi: ProtocolTestServiceApi

   init {
      // This fills the lateinit protocolTestApi, which must be set before startTest runs.
      NRouter.getInstance().inject(this)
   }

   companion object {
      private val logger: IBaseLogger = LoggerManager.getRunningLogger("ProtocolTestLoController")
   }

   fun startTest(bean: ProtocolTestBean): ResponseResult {
      return try {
         val dataRet = protocolTestApi.startTest(bean)
         success(
               dataRet
         )
      } catch (e: NovaException) {
         // This also catches the unsupported-type NovaException thrown by the service, and keeps
         // its error code and message.
         error(e.errorCode, e.message)
      } catch (e: Exception) {
         // Any other exception is logged, then mapped to a generic error with no details.
         logger.error("startTest", e)
         error()
      }
   }
}
