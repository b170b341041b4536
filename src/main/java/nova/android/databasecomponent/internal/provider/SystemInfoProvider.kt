/*
 * Gives the AbstractProvider base a new SystemInfoDBHelper built on the provider's context, plus
 * the fixed authority string it answers to.
 */
package nova.android.databasecomponent.internal.provider

import nova.android.databasecomponent.internal.dbhelper.SystemInfoDBHelper

class SystemInfoProvider : AbstractProvider() {

    override fun getDBHelper(): SystemInfoDBHelper {
        return SystemInfoDBHelper(context)
    }

    override fun getAuthority(): String {
        return "nova.priv.terminal.syssetting.provider.SystemInfoProvider"
    }
}
