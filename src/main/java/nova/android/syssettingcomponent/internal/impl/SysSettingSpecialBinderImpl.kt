/*
 * Keeps a remote ISysSettingSpecialInterface handle, fetched through SysSettingRequestHandler, and
 * forwards setTime to it. init fetches the handle, then links a death recipient that waits,
 * fetches again and relinks itself, so the handle is replaced each time the remote side dies.
 * Until a handle is held, setTime only logs. The caller's thread and the death callback both read
 * and write mSysSettingSpecial.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import android.os.IBinder
import android.os.RemoteException
import android.os.SystemClock
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.syssettingcomponent.ISysSettingSpecialInterface
import nova.android.syssettingcomponent.external.api.ISysSettingSpecialBinderApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

class SysSettingSpecialBinderImpl : ISysSettingSpecialBinderApi{

    private val mLogger = LoggerManager.getRunningLogger(SysSettingSpecialBinderImpl::class.java.simpleName)

    private var mSysSettingSpecial: ISysSettingSpecialInterface? = null


    override fun setTime(time: Long) {
        try {
            // The debug log runs when no handle is held, for example before init or after a failed
            // fetch.
            mSysSettingSpecial?.setTime(time) ?: mLogger.debug("mSysSettingSpecial is null")
        } catch (e: RemoteException) {
            mLogger.error("setTime: exception: ", e)
        }
    }

    override fun init(context: Context) {
        try {
            getBinder()
            // If the fetch gave no handle, no recipient is linked here, and nothing retries later.
            mSysSettingSpecial?.asBinder()?.linkToDeath(object : IBinder.DeathRecipient {
                override fun binderDied() {
                    // Pauses one second before fetching again.
                    SystemClock.sleep(1000)
                    getBinder()
                    try {
                        // this is the same recipient, so every later death repeats the wait, fetch
                        // and relink.
                        mSysSettingSpecial?.asBinder()?.linkToDeath(this, 0)
                    } catch (remote: RemoteException) {
                        mLogger.error("linkToDeath: $remote")
                    }
                }

            }, 0)
        } catch (remote: RemoteException) {
            mLogger.error("linkToDeath: $remote")
        }
    }


    private fun getBinder() {
        val messenger = SysSettingRequestHandler.requestSysSettingSpecialBinder(51, 5)
        mLogger.debug("getBinder: ${messenger?.binder?.interfaceDescriptor}")
        // A null messenger or binder gives a null binder here, which leaves mSysSettingSpecial
        // null.
        mSysSettingSpecial = ISysSettingSpecialInterface.Stub.asInterface(messenger?.binder)
    }
}
