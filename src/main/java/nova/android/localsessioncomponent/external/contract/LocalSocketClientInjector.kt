/*
 * Supplies system info and loads and saves a settings list held as a string.
 */
package nova.android.localsessioncomponent.external.contract

import nova.android.localsessioncomponent.external.bean.SysInfo

interface LocalSocketClientInjector {
    fun getSysInfo(): SysInfo?
    fun getSettingList(): String?
    fun saveSettingList(list: String?)
}
