/*
 * Keeps the older reboot entry points. Each call forwards straight to the injected RebootApi and
 * returns nothing, so callers receive no success or failure result.
 */
package nova.android.rebootcontroller

import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.NRouter
import nova.android.rebootservice.external.api.RebootApi
import nova.android.rebootservice.external.bean.RebootPolicy
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler

class RebootAncientController {
   lateinit var api: RebootApi

   lateinit var vnnoxAncientControlReceiver: IVnnoxAncientControlHandler

   init {
      NRouter.getInstance().inject(this)
   }

   /**
    * 立即重启的老接口
    */
   fun rebootImmediately(source: Source) {
      api.reboot(source)
   }

   /**
    * 设置重启策略的老接口
    */
   fun setRebootPolicy(source: Source, data: RebootPolicy) {
      // The policy goes first and the source second, the reverse of this method's own parameters;
      // the Boolean returned by the API is discarded.
      api.setRebootPolicy(data, source)
   }
}
