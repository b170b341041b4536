package nova.android.configscreenservice.internal.impl

import android.content.Context
import nova.android.configscreenservice.external.api.IScannerUpdate
import nova.android.configscreenservice.external.bean.FileBoardBean
import nova.android.configscreenservice.external.bean.ProcessBean
import nova.android.configscreenservice.internal.manager.ScreenUpdateManager

class ScannerUpdateImpl : IScannerUpdate {

    /**
     * Nothing to set up here: all the work goes to the ScreenUpdateManager singleton.
     */
    override fun init(context: Context) {
    }

    override fun updateScanner(updateBeanList: List<FileBoardBean>) {
        ScreenUpdateManager.getInstance().updateScanner(updateBeanList)
    }

    /**
     * Null when no update has started.
     */
    override fun getProcess(): ProcessBean? = ScreenUpdateManager.getInstance().process
}
