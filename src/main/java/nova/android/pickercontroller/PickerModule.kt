/*
 * Lifecycle hooks for the picker module; both are empty.
 */
package nova.android.pickercontroller

import nova.android.moduleapi.BaseModule

internal class PickerModule : BaseModule() {

    override fun onCreate() {
    }

    override fun onDestroy() {
    }

}
