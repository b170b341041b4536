/*
 * Holds the SNMP agent's settings. Community, location, trap server and trap period are stored as
 * key/value entries in an injected shared-preference store, while the NTP server is read and
 * written through the injected time service. NRouter fills both dependencies during init, so they
 * must resolve before any method runs. Brightness mode is not stored: its getter returns -1 and
 * its setter returns false.
 */
package nova.android.snmpcontroller

import nova.android.commonlibrary.bean.Source
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.moduleapi.NRouter
import nova.android.snmpcomponent.api.ISnmpDbApi
import nova.android.timeservice.external.api.TimeServiceApi

class SnmpDbImpl : ISnmpDbApi {
    lateinit var mTimeService: TimeServiceApi

    lateinit var mDb: ISharedPreference

    companion object {
        const val COMMUNITY = "SNMP_COMMUNITY"
        const val LOCATION = "SNMP_LOCATION"
        const val TRAP_SERVER = "SNMP_TRAP_SERVER"
        const val TRAP_PERIOD = "SNMP_TRAP_PERIOD"
    }

    init {
        NRouter.getInstance().inject(this)
    }

    override fun setNtpServer(ntpServer: String): Boolean {
        val ntpConfig = mTimeService.getNtpConfig()
        // When the time service has no config, no server is set and null is passed on to
        // setNtpConfig, tagged with an SNMP source.
        ntpConfig?.server = ntpServer
        return mTimeService.setNtpConfig(ntpConfig, Source(Source.TYPE_NOVA, Source.PLATFORM_SNMP))
    }

    override fun getNtpServer(): String? {
        return mTimeService.getNtpConfig()?.server
    }

    override fun setTrapServer(trapServer: String?): Boolean {
        // A null trap server is saved as an empty string, not as the read default.
        return mDb.saveString(TRAP_SERVER, trapServer ?: "")
    }

    override fun getTrapServer(): String {
        return mDb.getString(TRAP_SERVER, "127.0.0.1/162")
    }

    override fun getLocation(): String {
        return mDb.getString(LOCATION, "")
    }

    override fun setLocation(location: String?): Boolean {
        return mDb.saveString(LOCATION, location ?: "")
    }

    override fun setCommunity(community: String?): Boolean {
        // A null community is saved as "public", the same value the getter falls back to.
        return mDb.saveString(COMMUNITY, community ?: "public")
    }


    override fun getCommunity(): String {
        return mDb.getString(COMMUNITY, "public")
    }

    override fun getTrapPeriod(): Int {
        // Returns -1 when no period has been saved.
        return mDb.getInt(TRAP_PERIOD, -1)
    }

    override fun setTrapPeriod(period: Int): Boolean {
        return mDb.saveInt(TRAP_PERIOD, period)
    }

    override fun getBrightnessMode(): Int {
        return -1
    }

    override fun setBrightnessMode(brightnessMode: Int): Boolean {
        return false
    }
}
