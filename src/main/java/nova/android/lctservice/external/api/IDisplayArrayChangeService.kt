/*
 * Provider contract that opens a window from an optional ArrayChangeBean and closes it.
 */
package nova.android.lctservice.external.api

import nova.android.lctservice.external.bean.ArrayChangeBean
import nova.android.moduleapi.IProvider

interface IDisplayArrayChangeService : IProvider {
    fun openWindow(arrayChange: ArrayChangeBean?)
    fun closeWindow()
}
