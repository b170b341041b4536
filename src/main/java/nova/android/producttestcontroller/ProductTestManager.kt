/*
 * Runs a batch of product checks on pool threads and reports each item's start and result through
 * the local business API, using the channel tag given with the request. A request comes in through
 * startProductTest, which stores the tag in shared state and picks serial or parallel dispatch
 * from the test mode. In parallel mode each non-network item gets its own task, while the network
 * items are gathered into one serial task. Every item then goes through startItemTest, which skips
 * it unless its config is enabled, reports START, runs the matching actuator check and reports the
 * returned item. The network checks run together in a fixed order, followed by a network restore.
 */
package nova.android.producttestcontroller

import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.moduleannotation.Autowired
import nova.android.producttestcontroller.bean.FunTestItemInfo
import nova.android.producttestcontroller.bean.FuncTestInfo
import nova.android.producttestcontroller.bean.FuncTestItem
import nova.android.producttestcontroller.bean.FuncTestResult
import nova.android.threadpoolcomponent.AbstractNamedRunnable
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.toolscomponent.JsonUtil

// TODO 已经废弃
@Deprecated("废弃")
object ProductTestManager {

    /**
     * Reports are sent only while this is non-null. Each task reads it at report time, so a later
     * startProductTest call changes where tasks that are still running send their reports.
     */
    var mChannelTag: String? = null

    private val logger = LoggerManager.getRunningLogger("ProductTestManager")

    init {
        // Fills the @Autowired localBusinessApi through the router when the object is first used;
        // every report depends on it being set.
        NRouter.getInstance().inject(this)
    }

    @Autowired
    lateinit var localBusinessApi: ILocalBusinessApi

    /**
     * Created on first use, on whichever pool thread runs the first item, and shared by all items
     * in both dispatch modes.
     */
    private val productTestActuator: ProductTestActuator by lazy {
        ProductTestActuator()
    }

    fun startProductTest(channelTag: String, funcTestInfo: FuncTestInfo) {
        logger.info("channelTag=$channelTag")
        this.mChannelTag = channelTag
        setTestConfig(funcTestInfo)
    }

    private fun setTestConfig(funcTestInfo: FuncTestInfo) {
        // Any testMode other than SERIAL or PARALLEL falls back to parallel dispatch.
        when (funcTestInfo.testMode) {
            ProductTestContract.MODE_SERIAL -> {
                this.startSerialTest(funcTestInfo.configs)
            }
            ProductTestContract.MODE_PARALLEL -> {
                this.startParallelTest(funcTestInfo.configs)
            }
            else -> {
                this.startParallelTest(funcTestInfo.configs)
            }
        }
    }

    // 按照下发的指令依次执行
    private fun startSerialTest(funcTestConfigs: List<FunTestItemInfo>) {
        // The whole list runs on one pool thread, in list order.
        DefaultPoolExecutor.getInstance().execute(object: AbstractNamedRunnable("product_test_serial") {
            override fun execute() {
                // The flag makes testNetwork run only once, at the position of the first network
                // entry. For example, [FAN, ETHERNET, USB1, MT_4G] runs FAN, then MT_4G,
                // WIFI_STATION and ETHERNET, then USB1, and the later MT_4G entry adds nothing.
                var flag = 0
                funcTestConfigs.forEach {
                    if (it.type == ProductTestContract.TYPE_ETHERNET || it.type == ProductTestContract.TYPE_WIFI_STATION || it.type == ProductTestContract.TYPE_MT_4G) {
                        if (flag == 0) {
                            flag = 1
                            // Tests all three network types looked up in the whole list, in a
                            // fixed order that does not depend on how they are listed.
                            testNetwork(funcTestConfigs)
                        }
                    } else {
                        startItemTest(it.type, funcTestConfigs)
                    }
                }
            }
        })
    }

    // 并行执行 多线程
    private fun startParallelTest(configs: List<FunTestItemInfo>) {
        // Network items are held back so they run one after another in a single serial task
        // instead of each getting its own thread.
        val netConfigs = mutableListOf<FunTestItemInfo>()
        configs.forEach {
            if (it.type == ProductTestContract.TYPE_ETHERNET || it.type == ProductTestContract.TYPE_WIFI_STATION || it.type == ProductTestContract.TYPE_MT_4G) {
                netConfigs.add(it)
            } else {
                val threadName = "product_test_parallel_" + it.type
                // The full list is passed so that isNeedTest can find the item's enable flag. A
                // duplicated type starts one task per entry.
                executeTask(threadName, it.type, configs)
            }
        }
        // Called even when netConfigs is empty; that task then does nothing. Only the network
        // configs are passed, so testNetwork reads enable flags from them alone.
        startSerialTest(netConfigs)
    }

    private fun executeTask(threadName: String, type: String, configs: List<FunTestItemInfo>) {
        DefaultPoolExecutor.getInstance().execute(object: AbstractNamedRunnable(threadName) {
            override fun execute() {
                startItemTest(type, configs)
            }
        })
    }

    /**
     * The last config with a matching type decides. A type that is missing from the list is never
     * tested.
     */
    private fun isNeedTest(type: String, configs: List<FunTestItemInfo>): Boolean {
        var enable = false
        configs.forEach {
            if (it.type == type) {
                enable = it.enable
            }
        }
        return enable
    }

    /**
     * 上报测试开始
     */
    private fun reportItemStart(type: String) {
        // Wraps a single START item in a FuncTestResult and sends it as JSON with the same command
        // code, 1025, that result reports use.
        val item = FuncTestItem(type, ProductTestContract.STATE_START, false, "")
        val items = mutableListOf<FuncTestItem>()
        items.add(item)
        val result = FuncTestResult(items)
        mChannelTag?.let {
            localBusinessApi.report(it, 1025.toShort(), 0, JsonUtil.toJsonString(result))
        }
    }

    /**
     * 上报结果
     */
    private fun reportItemResult(item: FuncTestItem?) {
        // A null item gets no result report, so that item only ever sends START. This happens for
        // types testItem does not handle, such as TIME or RESET, or when a check returns null.
        if (item != null) {
            val items = mutableListOf<FuncTestItem>()
            items.add(item)
            val result = FuncTestResult(items)
            mChannelTag?.let {
                localBusinessApi.report(it, 1025.toShort(), 0, JsonUtil.toJsonString(result))
            }
        }
    }

    /**
     * The check runs synchronously on the calling thread, between the START report and the result
     * report.
     */
    fun startItemTest(type: String, configs: List<FunTestItemInfo>) {
        if (isNeedTest(type, configs)) {
            reportItemStart(type)
            logger.info("report Start, start test type=$type")
            val item: FuncTestItem? = testItem(type)
            logger.info("report complete, type=$type, result=${JsonUtil.toJsonString(item)}")
            reportItemResult(item)
        }
    }

    /**
     * 开始测试具体项目
     */
    private fun testItem(type: String): FuncTestItem? {
        var item: FuncTestItem? = null
        // Types not listed here leave item null.
        when (type) {
            ProductTestContract.TYPE_RELAY -> {
                // 1.继电器
                item = productTestActuator.relayTest()
            }
            ProductTestContract.TYPE_LIGHT_PROBE -> {
                // 2.光敏传感器
                item = productTestActuator.lightProbeTest()
            }
            ProductTestContract.TYPE_WIFI_STATION -> {
                // 3.wifi station
                item = productTestActuator.wifiStationTest()
            }
            ProductTestContract.TYPE_ETHERNET -> {
                // 4.以太网
                item = productTestActuator.ethernetTest()
            }
            ProductTestContract.TYPE_MT_4G -> {
                // 5.4g
                item = productTestActuator.MT4GTest()
            }
            ProductTestContract.TYPE_FAN -> {
                // 6.风扇
                item = productTestActuator.fanTest()
            }
            ProductTestContract.TYPE_USB1 -> {
                // 7.usb1
                item = productTestActuator.udiskTest(ProductTestContract.TYPE_USB1, ProductTestContract.USB1_PATH)
            }
            ProductTestContract.TYPE_USB2 -> {
                // 8.usb2
                item = productTestActuator.udiskTest(ProductTestContract.TYPE_USB2, ProductTestContract.USB2_PATH)
            }
            ProductTestContract.TYPE_INTERNAL_SD -> {
                // 9.内置存储
                item = productTestActuator.sdcardTest()
            }
            ProductTestContract.TYPE_MEMORY -> {
                item = productTestActuator.memoryTest()
            }
            ProductTestContract.TYPE_PLAY -> {
                // 媒体播放服务
                item = productTestActuator.playTest()
            }
        }
        return item
    }

    /**
     * 测试
     */
    fun testNetwork(configs: List<FunTestItemInfo>) {
        // Each type is still gated by its own enable flag. recoverNetwork runs afterwards even if
        // none of the three was enabled.
        startItemTest(ProductTestContract.TYPE_MT_4G, configs)
        startItemTest(ProductTestContract.TYPE_WIFI_STATION, configs) // wifi先于eth
        startItemTest(ProductTestContract.TYPE_ETHERNET, configs)
        productTestActuator.recoverNetwork()
    }

}
