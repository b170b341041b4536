package nova.android.mobilecomponent.internal.impl

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import java.util.concurrent.CopyOnWriteArraySet
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.mobilecomponent.external.api.GpsApi
import nova.android.mobilecomponent.external.api.MobileModuleApi
import nova.android.mobilecomponent.external.contract.GpsTimeListener
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingGpsApi
import nova.android.syssettingcomponent.external.api.ISysSettingMobileApi

/**
 * GPS of the mobile module read through the system's GPS location provider: the provider is
 * switched through the system settings, and the time of each fix goes to the time listeners.
 */
class GpsReadImpl : GpsApi {

    /**
     * Filled by the router injection in init; setEnable reads it only when enabling.
     */
    lateinit var mobileModuleApi: MobileModuleApi

    lateinit var atApi: ISysSettingMobileApi

    lateinit var sysGpsApi: ISysSettingGpsApi

    private val logger: IBaseLogger = LoggerManager.getLogger("GpsLogger", "GpsReadImpl")

    /**
     * Fixes arrive on the main looper while listeners are added or removed on other threads. A
     * copy-on-write set lets the callback iterate without a concurrent-modification error and
     * rejects a second add of the same listener.
     */
    private val timeListenerList = CopyOnWriteArraySet<GpsTimeListener>()

    private val locationManager by lazy {
        BaseApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * location.time is the fix time in UTC milliseconds.
     */
    private val locationListener = LocationListener { location ->
        timeListenerList.forEach { it.onGpsTimeReceive(location.time) }
    }

    init {
        NRouter.getInstance().inject(this)
    }

    override fun init(context: Context) {
    }

    override fun isEnable(): Boolean {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun setEnable(enable: Boolean): Boolean {
        // Only switching on needs the mobile module; switching off always goes to the system
        // setting.
        if (enable && !mobileModuleApi.isMobileModuleExist()) {
            logger.info("mobile module is null")
            return false
        }
        return sysGpsApi.setEnable(enable)
    }

    /**
     * Fixes are requested while at least one listener is registered.
     */
    @Synchronized
    override fun addGpsTimeListener(listener: GpsTimeListener): Boolean {
        // A duplicate registration returns false and leaves the running request as it is.
        if (!timeListenerList.add(listener)) {
            return false
        }
        // Only the first listener starts the request, once a second with no minimum distance;
        // later listeners share it.
        if (timeListenerList.size == 1) {
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f,
                    locationListener, Looper.getMainLooper())
            } catch (e: Exception) {
                logger.error("request gps updates failed", e)
                // Undo the add so the set is empty again and the next add retries the request.
                timeListenerList.remove(listener)
                return false
            }
        }
        return true
    }

    @Synchronized
    override fun removeGpsTimeListener(listener: GpsTimeListener): Boolean {
        val isRemove = timeListenerList.remove(listener)
        // Updates stop only when the last listener leaves; removing an unknown listener changes
        // nothing.
        if (isRemove && timeListenerList.isEmpty()) {
            locationManager.removeUpdates(locationListener)
        }
        return isRemove
    }
}
