/*
 * Declares a provider contract for registering an OnTimeChangeListener. Its companion holds shared
 * constants: three action strings for long-term, short-term and timezone change events, and two
 * keys under which their time and timezone values travel.
 */
package nova.android.timeservice.external.api

import nova.android.moduleapi.IProvider
import nova.android.timeservice.external.contract.OnTimeChangeListener

interface TimeChangeApi:IProvider {

    /**
     * 注册时间改变监听
     */
    fun addTimeChangedListener(onTimeChanged: OnTimeChangeListener)

    companion object {
        const val TIME_CHANGED_LONG_ACTION = "nova.platform.terminal.module.TIME_CHANGE_ACTION"
        const val TIME_CHANGED_SHORT_ACTION = "nova.platform.terminal.module.TIME_CHANGED_20_ACTION"
        const val TIME_CHANGED_TIMEZONE = "nova.platform.terminal.module.TIME_CHANGED_TIMEZONE"

        const val KEY_TIME_CHANGE = "time"
        const val KEY_TIMEZONE_CHANGE = "timezone"

    }
}
