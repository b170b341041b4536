/*
 * Declares the screen power service: reading and setting the on/off state, reading and storing the
 * policy, starting and cancelling that policy, running a recurring hardware sync task, and moving
 * an older cloud policy into the database.
 */
package nova.android.screenpower.external.api

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider
import nova.android.screenpower.external.bean.ScreenPowerPolicy

interface IScreenPowerServiceApi : IProvider {
    fun getScreenPowerState(): Boolean
    @Throws(NovaUnsupportedException::class)
    fun setScreenPowerState(state: Boolean, source: Source?, orderId: Long = -1)

    fun getScreenPowerPolicy(): ScreenPowerPolicy?
    @Throws(NovaInvalidParamsException::class, NovaUnsupportedException::class)
    fun setScreenPowerPolicy(policy: ScreenPowerPolicy?, source: Source? = null)

    @Throws(NovaUnsupportedException::class, NovaInvalidParamsException::class)
    fun startScreenPowerPolicy()
    fun cancelScreenPowerPolicy()

    @Throws(NovaUnsupportedException::class)
    fun startScreenPowerStateSyncToHardWareTask(): Runnable?

    fun cancelScreenPowerStateSyncToHardwareTask()

    fun convertOldCloudScreenPowerPolicyToDB()
}
