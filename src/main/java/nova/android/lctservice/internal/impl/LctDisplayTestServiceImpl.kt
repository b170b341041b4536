/*
 * Forwards each display test request to the singleton DisplayTestWindow, which is fetched with the
 * application context on every call, and reports the location background image directory. init
 * does nothing, and closeTest destroys the window.
 */
package nova.android.lctservice.internal.impl

import android.content.Context
import java.io.File
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.bean.FilePathBean
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.lctservice.external.api.ILctDisplayTestService
import nova.android.lctservice.external.bean.ColorTest
import nova.android.lctservice.external.bean.GradientTest
import nova.android.lctservice.external.bean.GridTest
import nova.android.lctservice.external.bean.LocationTest
import nova.android.lctservice.external.bean.WindowInfo
import nova.android.lctservice.internal.view.DisplayTestWindow

class LctDisplayTestServiceImpl : ILctDisplayTestService {
    override fun init(context: Context) {

    }

    override fun windowInfo(windowInfo: WindowInfo) {
        DisplayTestWindow.getInstance(BaseApplication.getAppContext()).setWindowInfo(windowInfo)
    }

    override fun colorTest(colorTest: ColorTest) {
        DisplayTestWindow.getInstance(BaseApplication.getAppContext()).startColorTest(colorTest)
    }

    override fun gradientTest(gradientTest: GradientTest) {
        DisplayTestWindow.getInstance(BaseApplication.getAppContext()).startGradientTest(gradientTest)
    }

    override fun gridTest(gridTest: GridTest) {
        DisplayTestWindow.getInstance(BaseApplication.getAppContext()).startGridTest(gridTest)
    }

    override fun locationTest(locationTest: LocationTest) {
        DisplayTestWindow.getInstance(BaseApplication.getAppContext()).setLocationInfo(locationTest)
    }

    /**
     * Returns the same path whether or not it already existed; if it is missing, mkdirs creates it
     * along with its parent directories, so the path is treated as a directory.
     */
    override fun locationBackgroundImagePath(): FilePathBean {
        val file = File(WorkingDirectory.TEST_LOCATION_BG)
        if (file.exists()) return FilePathBean(WorkingDirectory.TEST_LOCATION_BG)
        file.mkdirs()
        return FilePathBean(WorkingDirectory.TEST_LOCATION_BG)
    }

    override fun closeTest() {
        // Destroys the shared window that all of the test methods above draw on.
        DisplayTestWindow.getInstance(BaseApplication.getAppContext()).destroy()
    }
}
