/*
 * Gives the cloud config service a listener whose callbacks pull device facts from other injected
 * services. The init block asks NRouter to inject the lateinit fields, so initController only
 * works on a constructed instance. The anonymous listener keeps a reference to this controller and
 * reads its fields at each callback, not when it is installed. Some callbacks turn failures into
 * default values, while others let exceptions reach the caller.
 */
package nova.android.cloudconfiginfocontroller

import nova.android.careservice.external.api.CareServiceApi
import nova.android.cloudconfiginfoservice.external.api.ICloudConfigListener
import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.storage.CloudStorageInfo
import nova.android.detectledpoint.external.api.IDetectPointServiceApi
import nova.android.exceptioncomponent.NovaException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.monitorservice.external.api.IMonitorService
import nova.android.rebootservice.external.api.RebootApi
import nova.android.sensorservice.external.api.ISensorBusinessApi
import nova.android.timeservice.external.api.TimeServiceApi
import nova.android.vnnoxservice.external.api.VnnoxServiceApi

class CloudConfigServiceController {
    lateinit var mCloudConfigService: ICloudConfigService
    lateinit var mRebootApi: RebootApi
    lateinit var mCareService: CareServiceApi
    lateinit var mDetectPointService: IDetectPointServiceApi
    lateinit var mSensorService: ISensorBusinessApi
    lateinit var mTimeService: TimeServiceApi
    lateinit var mVnnoxServiceApi: VnnoxServiceApi
    lateinit var mMonitorService: IMonitorService

    /**
     * Ability key passed to getVnnoxAbility when the listener is asked for traffic reporting
     * support.
     */
    val REPORT_TRAFFIC_ABILITY_KEY = "reportTraffic"

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger(
        "CloudConfigServiceController"
    )

    init {
        NRouter.getInstance().inject(this)
    }

    fun initController() {
        // Calling this again installs a new listener object built on the same injected services.
        mCloudConfigService.setServiceListener(object : ICloudConfigListener {
            override fun isRebooted(): Boolean {
                return mRebootApi.isRebooted()
            }

            override fun getCareIdentifier(): String {
                // Any exception yields an empty identifier instead of propagating.
                return try {
                    mCareService.getIdentifier()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }

            override fun isSupportPointDetect(): Boolean {
                // Only NovaException is caught here; any other exception from the detect point
                // service still reaches the caller.
                return try {
                    mDetectPointService.isSupportDetectPoint()
                } catch (e: NovaException) {
                    mLogger.error("initController: $e")
                    false
                }
            }

            override fun isSupportAutoBrightness(): Boolean {
                return try {
                    // Support is taken to mean a non-negative origin value. A null result throws
                    // at !!, and that, like any other exception, gives false.
                    mSensorService.getSensorData(10)!!.originValue >= 0
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }

            override fun getStorageSizeForVnnox(): List<CloudStorageInfo> {
                return mMonitorService.getStorageSizeForVnnox()
            }

            // The method returns nothing itself; any result is delivered through listener by the
            // Vnnox service, keyed by REPORT_TRAFFIC_ABILITY_KEY.
            override fun <TrafficConfigAbility> getReportTrafficAbility(listener: ResultCallBack<TrafficConfigAbility>) {
                mVnnoxServiceApi.getVnnoxAbility(
                    REPORT_TRAFFIC_ABILITY_KEY,
                    listener
                )
            }

            override fun getTimeZoneName(): String? {
                val currentTimeZoneId = mTimeService.getTimeZoneId()
                // The current zone id is matched against the first element of each pair. The
                // second element of the first match is returned, or null when no pair matches.
                return mTimeService.getTimeZones().find {
                    it.first == currentTimeZoneId
                }?.second
            }
        })
    }
}
