/*
 * Starts a reload of the injected ISoftSpace component on the shared thread pool without waiting
 * for it to finish.
 */
package nova.priv.terminal.syssetting.controllers

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.threadpoolcomponent.DefaultPoolExecutor

class SysSettingSoftSpaceController {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("SysSettingSoftSpaceController")

    /**
     * Injected by NRouter in init before any reload can be requested.
     */
    @Autowired
    lateinit var mSoftSpace: ISoftSpace

    init {
        NRouter.getInstance().inject(this)
    }

    fun reloadSoftSpace(): ResponseResult {

        mLogger.debug("reloadSoftSpace:")

        DefaultPoolExecutor.getInstance().execute(object : Runnable {
            override fun run() {
                mSoftSpace.loadSoftSpace()
            }
        })

        // Success only means the task was queued; the load may still be running, and any failure
        // inside it is not reported back here.
        return ResponseResult.success()
    }

}
