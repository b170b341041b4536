/*
 * Base broadcast receiver, created on the application context with the "key_event" tag, that
 * reacts only to RESET_ACTION by calling the subclass's restoreFactory. Nothing arrives until
 * registerReceiver is called. getAction supplies the single action it listens for.
 */
package nova.priv.terminal.syssetting.keyevent

import android.content.Context
import android.content.Intent

import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver
import nova.android.broadcastcomponent.receiver.ReceiverListener
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

abstract class KeyEventListener : BaseBroadcastReceiver(
    BaseApplication.getAppContext()
        .applicationContext, "key_event"
) {
    private val logger: IBaseLogger

    override fun getAction(): MutableList<String> {
        val actionList: MutableList<String> = ArrayList()
        actionList.add(RESET_ACTION)
        return actionList
    }

    fun registerReceiver() {
        this.registerReceiver(object : ReceiverListener {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    RESET_ACTION -> {
                        // The reset key always requests a factory reset that also erases the SD
                        // card.
                        restoreFactory(true)
                    }
                    else -> {
                        logger.error("not find action:  " + intent.action)
                    }
                }
            }
        })
    }

    abstract fun restoreFactory(eraseSdCard: Boolean)

    companion object {
        const val RESET_ACTION = "com.android.reset.key.up"
    }

    init {
        // The logger is assigned here, after the BaseBroadcastReceiver constructor has already
        // run.
        logger = LoggerManager.getRunningLogger(KeyEventListener::class.java.simpleName)
    }
}
