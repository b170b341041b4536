/*
 * Opens and closes the array-change window, a singleton built from the application context; init
 * does nothing and its Context is unused.
 */
package nova.android.lctservice.internal.impl

import android.content.Context
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.lctservice.external.api.IDisplayArrayChangeService
import nova.android.lctservice.external.bean.ArrayChangeBean
import nova.android.lctservice.internal.view.DisplayArrayChangeWindow

class DisplayArrayChangeServiceImpl : IDisplayArrayChangeService {

    override fun init(context: Context) {

    }

    override fun openWindow(arrayChange: ArrayChangeBean?) {
        // A null bean is forwarded to the window unchanged.
        DisplayArrayChangeWindow.getInstance(BaseApplication.getAppContext()).setArrayChangeBean(arrayChange)
    }

    override fun closeWindow() {
        DisplayArrayChangeWindow.getInstance(BaseApplication.getAppContext()).destroy()
    }

}
