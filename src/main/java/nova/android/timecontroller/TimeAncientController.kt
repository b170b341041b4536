/*
 * Exchanges time settings with the cloud through an injected request API and applies the replies
 * through TimeManager. Each public method sends one asynchronous request and handles the outcome
 * in a ResultListener callback. Time-zone requests record their start time before sending, so the
 * time-zone report calls can be given that start time along with a result code. The API field is
 * lateinit and filled by NRouter in init.
 */
package nova.android.timecontroller

import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.timecontroller.bean.CorrectTimeBean
import nova.android.timeservice.external.bean.TimeParam

class TimeAncientController {
    private val pathTimeZone = "/Rest/timeZoneInfo"
    @Autowired
    lateinit var vnnoxRequestApi: VnnoxRequestApi
    private val logger = LoggerManager.getRunningLogger("TimeAncientController")
    private val pathProofreadTime = "/Rest/proofreadTime/confInfo"

    /**
     * The injection must run here because every method dereferences the lateinit vnnoxRequestApi,
     * which throws if it is read before injection.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    fun setTimeZone(source: Source) {
        //获取时区时间
        val timeStart = System.currentTimeMillis()
        vnnoxRequestApi.requestAsync(
            pathTimeZone,
            "get",
            null,
            object : ResultListener<TimeParam?> {
                override fun onSuccess(data: TimeParam?) {
                    // Elvis binds tighter than <=, so this reads as (length ?: 0) <= 0. A missing
                    // or empty zone such as "" therefore becomes null and falls through to the
                    // failure report.
                    val timezone =
                        if (data?.timeZone?.length ?: 0 <= 0) null else data?.timeZone
                    if (timezone != null) {
                        try {
                            TimeManager.api.setTimeZoneId(timezone, source)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The return also skips the failure report when setTimeZoneId threw,
                        // because that exception is only printed.
                        return
                    }
                    logger.info("get time zone from vnnox failed")
                    // A reply with no usable zone is reported with the fixed code 2. Request
                    // errors pass their own code instead.
                    TimeManager.api.reportWhenAncientSetTimeZoneFailed(
                        timeStart,
                        2
                    )
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    logger.info("get time zone from vnnox failed: $errorCode, $errorDetail")
                    TimeManager.api.reportWhenAncientSetTimeZoneFailed(
                        timeStart,
                        errorCode.toShort()
                    )
                }
            })
    }

    /**
     * Despite the name, this posts the current TimeManager.getTimeParam() to the time-zone path.
     * It then reports the start time with 0 on success or with the request's error code.
     */
    fun getTimeZone(source: Source, data: String?) {
        //上报当前时间参数
        val timeStart = System.currentTimeMillis()
        vnnoxRequestApi.requestAsync(pathTimeZone, "post", TimeManager.getTimeParam(), object :
            ResultListener<Any?> {
            override fun onSuccess(data: Any?) {
                logger.info("report get time zone success")
                //上报走完流程的时间
                TimeManager.api.reportAfterGetTimeZone(timeStart, 0)
            }

            override fun onError(errorCode: Int, errorDetail: String?) {
                logger.info("report get time zone failed: $errorCode, $errorDetail")
                TimeManager.api.reportAfterGetTimeZone(timeStart, errorCode.toShort())
            }
        })
    }


    /**
     * Posts with no body to the proofread path. A non-null reply is applied through
     * TimeManager.setTimeConfig, and a null reply is ignored. Failures are only logged and are
     * never reported.
     */
    fun setTimeConfig(source: Source) {
        vnnoxRequestApi.requestAsync(pathProofreadTime, "post", null,
            object : ResultListener<CorrectTimeBean?> {
                override fun onSuccess(data: CorrectTimeBean?) {
                    if (data != null) {
                        try {
                            TimeManager.setTimeConfig(data, source)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    logger.error("get time config failed: $errorCode, $errorDetail")
                }
            })
    }

}
