/*
 * Checks the device's Ethernet port. It turns Ethernet on if needed, requires the active network
 * to be a connected Ethernet link, then pings the gateway of the first reported Ethernet
 * interface. The outcome goes into the passed FuncTestItem as success plus a detail message, and
 * any exception ends the test as a failure carrying its message.
 */
package nova.android.producttestcontroller.optimization.item

import android.content.Context
import android.net.ConnectivityManager
import java.lang.Thread.sleep
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.netmangerservice.external.api.IEthernetNetApi
import nova.android.producttestcontroller.bean.FuncTestItem
import nova.system.sdk.inter.extendbusiness.network.ExNetworkManager
import nova.android.moduleannotation.Autowired

class EthernetTest: IItemTest {

    companion object{
        /**
         * Filled by NRouter.inject in init. Because it lives in the companion, each new instance
         * re-injects the same shared field.
         */
        @Autowired
        lateinit var ethernetNetApi: IEthernetNetApi
    }

    private val mLogger : IBaseLogger = LoggerManager.getRunningLogger(EthernetTest::class.java.simpleName)
    init {
        NRouter.getInstance().inject(this)
    }

    override fun test(item: FuncTestItem) {
        try {
            if (ethernetNetApi.getEthernetEnable()){
                mLogger.info("ethernet has enable , dot need enable")
            }else ethernetNetApi.setEthernetEnable(true)
            // This is checked right after enabling, with no wait, so the active network must
            // already be Ethernet at this point.
            if (!isEthernet()) {
                item.success = false
                item.detail = "the net is not ethernet type"
                return
            }
            // first() throws on an empty info list, which lands in the catch below rather than the
            // null branch.
            var gateWay = ethernetNetApi.getEtherNetInfo()?.first()?.gateWay
            if (gateWay != null) {
                // Up to 10 pings, each followed by a 1 s pause (also after a success), so an
                // unreachable gateway takes about 10 s before "ping net failed" is set.
                for (i in 1..10) {
                    val result = ExNetworkManager.getExNetWork().ping(gateWay)
                    mLogger.info("ethernet Test pint result = $result")
                    sleep(1000)
                    if (result) {
                        item.success = true
                        return
                    }
                }
            } else {
                item.success = false
                item.detail = "get gateWay failed"
                return
            }
            item.success = false
            item.detail = "ping net failed"
        } catch (exp: Exception) {
            item.success = false
            item.detail = exp.message ?: "ethernet exception"
        }
    }

    private fun isEthernet(): Boolean {
        val context: Context = BaseApplication.getAppContext()
        var cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo ?: return false
        return info.isConnected && info.type == ConnectivityManager.TYPE_ETHERNET
    }
}
