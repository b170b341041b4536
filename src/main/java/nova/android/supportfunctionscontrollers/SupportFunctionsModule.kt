/*
 * Module lifecycle hooks that do no work on create or destroy.
 */
package nova.android.supportfunctionscontrollers

import nova.android.moduleapi.BaseModule

class SupportFunctionsModule : BaseModule() {

    override fun onDestroy() {
    }

    override fun onCreate() {
    }

}
