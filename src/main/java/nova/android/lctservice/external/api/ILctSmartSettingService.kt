/*
 * Provider contract that shows a window from a non-null DisplayConfigBean and closes it.
 */
package nova.android.lctservice.external.api

import nova.android.lctservice.external.bean.DisplayConfigBean
import nova.android.moduleapi.IProvider

interface ILctSmartSettingService : IProvider {
    fun windowInfo(displayConfig: DisplayConfigBean)
    fun closeWindow()

}
