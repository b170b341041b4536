/*
 * Implements ILocation on the Baidu LocationClient. start registers the listener, sets the options
 * and starts the client. When the listener saves a position or hits the attempt limit, it calls
 * stop, which stops the client and unregisters the listener. Coordinates are read from
 * LocationManager's store rather than from the client, so the last saved position remains readable
 * after stop and reads 0.0 until one is saved. The client and the listener are each created once,
 * lazily, and reused for every start.
 */
package nova.android.locationcomponent.internal.impl

import android.content.Context

import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.locationcomponent.external.api.ILocation
import nova.android.locationcomponent.internal.contract.LocationListener
import nova.android.locationcomponent.internal.contract.LocationManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter

internal class LocationImpl : ILocation {
    private val logger = LoggerManager.getRunningLogger("LocationImpl")

    private val mLocationClient by lazy {
        LocationClient(BaseApplication.getAppContext().applicationContext)
    }

    /**
     * The listener is a single lazy instance, so its attempt count carries over into any later
     * start.
     */
    private val mLocationListener by lazy {
        object : LocationListener() {
            override fun locationComplete() {
                stop()
            }
        }
    }

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    override fun start() {
        mLocationClient.registerLocationListener(mLocationListener)
        initLocationOption()
        mLocationClient.start()
    }

    override fun getLatitude(): Double {
        return LocationManager.getLatitude().toDouble()
    }

    override fun getLongitude(): Double {
        return LocationManager.getLongitude().toDouble()
    }

    override fun stop() {
        logger.info("releaseLocation")
        mLocationClient.stop()
        mLocationClient.unRegisterLocationListener(mLocationListener)
    }

    private fun initLocationOption() {
        logger.info("initLocationOption")
        val locationOption = LocationClientOption()
        locationOption.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        locationOption.setCoorType("bd09ll")
        // A 5000 ms scan interval keeps callbacks arriving until the listener stops the client.
        locationOption.setScanSpan(5000)
        locationOption.isNeedAddress = true
        locationOption.isOpenGps = true
        locationOption.isLocationNotify = true
        locationOption.isNeedLocationDescribe = true
        locationOption.isNeedLocationPoiList = true
        locationOption.setIgnoreKillProcess(false)
        locationOption.SetIgnoreCacheException(false)
        locationOption.setEnableSimulateGps(false)
        mLocationClient.locOption = locationOption
    }
}
