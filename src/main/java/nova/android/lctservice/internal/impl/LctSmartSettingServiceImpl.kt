/*
 * Forwards display smart-setting calls to the DisplaySmartSettingWindow instance obtained with the
 * application context. windowInfo hands it the display configuration, and closeWindow destroys it.
 */
package nova.android.lctservice.internal.impl

import android.content.Context
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.lctservice.external.api.ILctSmartSettingService
import nova.android.lctservice.external.bean.DisplayConfigBean
import nova.android.lctservice.internal.view.DisplaySmartSettingWindow
import nova.android.moduleapi.NRouter

@NRouter.ApiImplement
class LctSmartSettingServiceImpl : ILctSmartSettingService {

    /**
     * Nothing is prepared here. The window is fetched anew on every call.
     */
    override fun init(context: Context) {
    }

    override fun windowInfo(displayConfig: DisplayConfigBean) {
        DisplaySmartSettingWindow.getInstance(BaseApplication.getAppContext()).setDisplayConfigBean(displayConfig)
    }


    override fun closeWindow() {
        DisplaySmartSettingWindow.getInstance(BaseApplication.getAppContext()).destroy()

    }

}
