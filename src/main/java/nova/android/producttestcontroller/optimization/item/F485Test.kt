/*
 * Passes when the sensor reading, converted with its unit calibration, equals exactly 510;
 * otherwise it retries, for three attempts in total.
 */
package nova.android.producttestcontroller.optimization.item

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.producttestcontroller.bean.FuncTestItem
import nova.android.sensorservice.external.api.ISensorBusinessApi
import nova.android.moduleannotation.Autowired

class F485Test : IItemTest {
    @Autowired
    lateinit var sensorApi: ISensorBusinessApi

    private val logger: IBaseLogger = LoggerManager.getRunningLogger(F485Test::class.java.simpleName)

    init {
        NRouter.getInstance().inject(this)
    }

    override fun test(item: FuncTestItem) {
        // Each failed read or exception uses one chance, so the loop runs at most three times and
        // item keeps the last failure's detail.
        var reTestChance = 3
        do {
            try {
                val sensorData = sensorApi.getSensorData(10)
                // A null reading also fails, since null never equals 510F.
                if (sensorData?.valueOfUsingUnitCal() == 510F) {
                    item.success = true
                    item.detail = ""
                    break
                } else {
                    item.success = false
                    reTestChance--
                    item.detail = "485 test failed"
                    logger.info("485 test failed:{}",reTestChance)
                }
            } catch (exp: Exception) {
                item.success = false
                item.detail = exp.message ?: "485 test exception"
                reTestChance--
            }
        } while (reTestChance > 0)
    }
}
