/*
 * Module lifecycle hooks for the click-check package, where both onCreate and onDestroy do
 * nothing.
 */
package nova.android.clickcheckcontroller

import nova.android.moduleapi.BaseModule

class ClickCheckModule : BaseModule() {
    override fun onCreate() {
    }

    override fun onDestroy() {
    }
}
