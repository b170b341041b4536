/*
 * Bound Android service that hands clients the binder of a CommandServiceImpl built on the
 * application context. It holds the implementation only in mCommandService and clears that
 * reference in onDestroy.
 */
package nova.priv.terminal.syssetting.at

import android.app.Service
import android.content.Intent
import android.os.IBinder
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.priv.terminal.syssetting.ICommandService

class CommandService : Service() {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("CommandService")

    private var mCommandService: ICommandService? = null

    override fun onCreate() {
        super.onCreate()
        mLogger.info("onCreate")
    }

    override fun onBind(intent: Intent?): IBinder? {
        mLogger.debug("onBind")
        // Android normally calls onBind once per distinct intent and reuses the returned binder;
        // each call here replaces the stored implementation with a new one.
        mCommandService = CommandServiceImpl(BaseApplication.getAppContext().applicationContext)
        return mCommandService?.asBinder()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCommandService = null
    }

}
