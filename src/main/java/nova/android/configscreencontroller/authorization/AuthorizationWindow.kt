/*
 * Shows an AuthorizationView in a display window at a given Rect. show and cancel only post
 * messages to a Handler on the context's main looper, so the real show and hide run on the main
 * thread whatever thread calls them.
 */
package nova.android.configscreencontroller.authorization

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Message

import nova.android.commonlibrary.view.BaseDisplayWindow
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

class AuthorizationWindow(context: Context) : BaseDisplayWindow(context) {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("AuthorizationWindow")
    private val view = AuthorizationView(mContext)

    /**
     * A SHOW message carries its Rect in msg.obj. HIDE carries nothing, and unknown codes are
     * logged.
     */
    private val handler = object : Handler(mContext.mainLooper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SHOW -> {
                    val rect = msg.obj as Rect
                    show(view, rect)
                }
                HIDE -> {
                    hide()
                }
                else -> {
                    logger.error("unknown what, ${msg.what}")
                }
            }
        }
    }

    /**
     * Skipped while the window is already shown, so repeated calls do not queue extra SHOW
     * messages.
     */
    fun show(rect: Rect) {
        if (!isShow()) {
            Message.obtain(handler, SHOW, rect).sendToTarget()
        }
    }

    fun cancel() {
        // HIDE is posted only while the window is shown.
        if (isShow()) {
            Message.obtain(handler, HIDE).sendToTarget()
        }
    }

    companion object {
        /**
         * Message codes the handler dispatches on.
         */
        const val SHOW = 0
        const val HIDE = 1
    }
}
