/*
 * Runs a batch of hardware function tests described by a FuncTestInfo and reports each item's
 * progress through localBusinessApi. startProductTest splits the configs and runs TIME items
 * inline when a PLAY item is present. It then hands the rest to serialTest or parallelTest, which
 * queue work on DefaultPoolExecutor. Every path ends in testItem, which looks up the item's
 * IItemTest in testItemMap and reports the item once as START and once as DONE.
 */
package nova.android.producttestcontroller.optimization

import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.producttestcontroller.bean.FunTestItemInfo
import nova.android.producttestcontroller.bean.FuncTestInfo
import nova.android.producttestcontroller.bean.FuncTestItem
import nova.android.producttestcontroller.bean.FuncTestResult
import nova.android.producttestcontroller.optimization.item.EthernetTest
import nova.android.producttestcontroller.optimization.item.F485Test
import nova.android.producttestcontroller.optimization.item.FanTest
import nova.android.producttestcontroller.optimization.item.IItemTest
import nova.android.producttestcontroller.optimization.item.MemoryTest
import nova.android.producttestcontroller.optimization.item.MobileTest
import nova.android.producttestcontroller.optimization.item.PlayTest
import nova.android.producttestcontroller.optimization.item.RelayTest
import nova.android.producttestcontroller.optimization.item.ResetTest
import nova.android.producttestcontroller.optimization.item.SdcardTest
import nova.android.producttestcontroller.optimization.item.TimeTask
import nova.android.producttestcontroller.optimization.item.UDiskTest
import nova.android.producttestcontroller.optimization.item.WifiStationTest
import nova.android.threadpoolcomponent.AbstractNamedRunnable
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.toolscomponent.JsonUtil

object ProductTestFactory {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger(ProductTestFactory::class.java.simpleName)

    /**
     * The init block calls NRouter's inject on this object, which is expected to set this
     * property. reportItem reads it on every report, so if it is still unset Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var localBusinessApi: ILocalBusinessApi

    /**
     * reportItem reads this at report time rather than capturing it per run. Items still running
     * from an earlier startProductTest call therefore report under the newest tag.
     */
    private var mChannelTag = ""

    /**
     * Keys are matched against FunTestItemInfo.type. The map is filled once in init and only read
     * afterwards.
     */
    private val testItemMap = mutableMapOf<String, IItemTest>()

    init {
        NRouter.getInstance().inject(this)

        testItemMap["MEMORY"] = MemoryTest()
        testItemMap["INTERNAL_SD"] = SdcardTest()
        testItemMap["USB1"] = UDiskTest()
        // USB1 and USB2 each get their own UDiskTest instance.
        testItemMap["USB2"] = UDiskTest()

        testItemMap["ETHERNET"] = EthernetTest()
        testItemMap["WIFI_STATION"] = WifiStationTest()
        testItemMap["MT_4G"] = MobileTest()

        testItemMap["LIGHT_PROBE"] = F485Test()

        testItemMap["RELAY"] = RelayTest()
        testItemMap["FAN"] = FanTest()
        testItemMap["PLAY"] = PlayTest()
        testItemMap["RESET"] = ResetTest()
        testItemMap["TIME"] = TimeTask()
    }

    fun startProductTest(channelTag: String, funcTestInfo: FuncTestInfo) {
        logger.info("channelTag=$channelTag")
        this.mChannelTag = channelTag
        val funTestInfoList = funcTestInfo.configs
        var partTestItems : Pair<List<FunTestItemInfo>, List<FunTestItemInfo>>
        // PLAY only needs to be present, not enabled. For configs [TIME, PLAY, FAN], first is
        // [TIME] and runs before PLAY and FAN are dispatched. Without PLAY, TIME items stay in
        // second with everything else.
        if (funTestInfoList.any { it.type == "PLAY" }) {
            // 包含播放项时，将类型为TIME的项单独拆出
            partTestItems = funTestInfoList.partition { it.type == "TIME" }
        } else {
            partTestItems = Pair(emptyList(), funcTestInfo.configs)
        }
        partTestItems.first.filter { it.enable }.forEach {
            // TIME项在当前线程直接测试
            testItem(it)
        }

        // Any mode other than the exact string "SERIAL" takes the parallel path.
        if (funcTestInfo.testMode == "SERIAL") {
            serialTest(partTestItems.second)
        } else {
            parallelTest(partTestItems.second)
        }
    }

    private fun serialTest(itemList: List<FunTestItemInfo>) {
        DefaultPoolExecutor.getInstance().execute(object : AbstractNamedRunnable("serial_test") {
            override fun execute() {
                // Disabled items are skipped on this serial path, and likewise on the parallel
                // path below and for the TIME items run before either.
                itemList.filter { it.enable }.forEach {
                    testItem(it)
                }
            }
        })
    }

    private fun parallelTest(itemList: List<FunTestItemInfo>) {
        // The network items run one after another on a single pooled task. Each other enabled item
        // gets its own task, so network tests overlap with the rest.
        val partTestItem =
            itemList.partition { it.type == "ETHERNET" || it.type == "WIFI_STATION" || it.type == "MT_4G" }

        // 1.网络测试项按序测试
        serialTest(partTestItem.first);

        // 2.其余的并行测试
        partTestItem.second.filter { it.enable }.forEach { info ->
            DefaultPoolExecutor.getInstance().execute(object : AbstractNamedRunnable("parallel_test") {
                override fun execute() {
                    testItem(info)
                }
            })
        }
    }

    internal fun testItem(itemInfo: FunTestItemInfo) {
        val item = FuncTestItem(itemInfo.type, "START", false, "", itemInfo.param)
        reportItem(item)
        logger.info("item test start: ${JsonUtil.toJsonString(item)}")

        // An unknown type leaves success false and records the lookup failure in detail, yet the
        // item is still reported as DONE.
        val testItem = testItemMap[itemInfo.type]
        if (testItem != null) {
            testItem.test(item)
        } else {
            logger.error("not find ${itemInfo.type} in the map")
            item.detail = "not find ${itemInfo.type} item"
        }
        // The DONE report goes out after test returns, so any state, success or detail that test
        // set is included.
        item.state = "DONE"
        reportItem(item)
        logger.info("item test end: ${JsonUtil.toJsonString(item)}")
    }

    private fun reportItem(item: FuncTestItem) {
        // Each report carries exactly one item, wrapped in a fresh list.
        val funcTestResult = FuncTestResult(mutableListOf<FuncTestItem>())
        funcTestResult.result.add(item)
        localBusinessApi.report(mChannelTag, 1025.toShort(), 0, JsonUtil.toJsonString(funcTestResult))
    }
}
