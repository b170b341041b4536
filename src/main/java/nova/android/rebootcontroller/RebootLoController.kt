/*
 * Maps reboot requests to ResponseResult values. The combined reboot entry dispatches on
 * executionType to either an immediate reboot or a policy update, and each path turns the
 * RebootApi Boolean into success or error.
 */
package nova.android.rebootcontroller

import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.moduleapi.ResponseResult.error
import nova.android.moduleapi.ResponseResult.invalidJson
import nova.android.moduleapi.ResponseResult.invalidParams
import nova.android.moduleapi.ResponseResult.success
import nova.android.rebootservice.external.api.RebootApi
import nova.android.rebootservice.external.bean.RebootPolicy

class RebootLoController {

   lateinit var api: RebootApi

   private val rebootActionImmediately = "IMMEDIATELY"
   private val rebootActionByConditions = "BY_CONDITIONS"

   init {
      NRouter.getInstance().inject(this)
   }

   /**
    * 重启接口：立即重启或按条件设置重启策略
    */
   fun reboot(data: RebootPolicy?, source: Source): ResponseResult {
      // A null body counts as invalid JSON, not invalid parameters.
      if (data == null) return invalidJson()

      // Any executionType other than the two constants, including null, returns invalidParams.
      return when (data.executionType) {
         // This path does not pass orderId, so the private reboot uses its default of -1; a
         // missing reason becomes an empty string.
         rebootActionImmediately -> reboot(source, data.reason.orEmpty())
         rebootActionByConditions -> setRebootPolicy(data, source)
         else -> invalidParams()
      }
   }

   /**
    * 立即重启接口
    */
   fun rebootImmediately(data: RebootPolicy?, source: Source): ResponseResult {
      // Null data still triggers a reboot, with an empty reason and orderId -1.
      return reboot(source, data?.reason.orEmpty(), data?.orderId?: -1L)
   }

   /**
    * 获取重启策略
    */
   fun getRebootPolicy(): ResponseResult {
      val data = api.getRebootPolicy()
      // A null policy is still reported as success, with a bare Any() as its payload.
      return success(
            data ?: Any()
      )
   }

   /**
    * 设置重启策略
    */
   fun setRebootPolicy(data: RebootPolicy?, source: Source): ResponseResult {
      return if (api.setRebootPolicy(data, source)) success()
      else error()
   }

   /**
    * 立即重启
    */
   private fun reboot(source: Source, reason: String, orderId: Long = -1): ResponseResult {
      return if (api.reboot(source, reason, orderId)) success()
      else error()
   }
}
