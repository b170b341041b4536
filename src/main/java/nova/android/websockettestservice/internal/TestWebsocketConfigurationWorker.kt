package nova.android.websockettestservice.internal

import java.io.File
import java.util.concurrent.TimeUnit
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.websockettestservice.internal.bean.Configuration

/**
 * Reads the test configuration file every scanPeriod seconds: mode 1 runs the WebSocket test
 * against baseUrl, any other mode (or no file) stops a running test. The test restarts when the
 * configuration changes.
 */
class TestWebsocketConfigurationWorker private constructor() {

    private val logger = LoggerManager.getRunningLogger("TestWebsocketConfigurationWorker")

    private var scanTask: ScheduleTimerExecutor.AbstractFutureTask? = null

    private var current: Configuration? = null

    @Synchronized
    fun startScanConfiguration() {
        // Only one scan chain runs at a time, so a second start does nothing.
        if (scanTask != null) {
            return
        }
        scanTask = object : ScheduleTimerExecutor.AbstractFutureTask("TestWebsocketConfiguration") {
            override fun execute() {
                scan(this)
            }
        }
        ScheduleTimerExecutor.schedule(scanTask, 0, TimeUnit.SECONDS)
    }

    @Synchronized
    fun stopScanConfiguration() {
        scanTask?.let { ScheduleTimerExecutor.cancelTask(it) }
        scanTask = null
        // Cleared so that, after the next start, the first scan treats any mode-1 file as a
        // change.
        current = null
    }

    @Synchronized
    private fun scan(task: ScheduleTimerExecutor.AbstractFutureTask) {
        // A task left behind by stop or restart is no longer scanTask, so it ends without
        // rescheduling itself.
        if (task !== scanTask) {
            return
        }
        val config = try {
            // A missing file and an unreadable one both count as no configuration.
            if (File(CONFIG_FILE).exists()) JsonUtil.parseJsonFromFilePath(CONFIG_FILE, Configuration::class.java) else null
        } catch (e: Exception) {
            logger.error("read $CONFIG_FILE failed", e)
            null
        }
        // Compared with equals, so a rewritten file with the same content changes nothing.
        if (config != current) {
            logger.info("test configuration changed: $config")
            // The old test stops before the new one starts, so a new baseUrl restarts it.
            if (current?.mode == MODE_TEST) {
                WebSocketTester.stop()
            }
            if (config?.mode == MODE_TEST) {
                WebSocketTester.start(config.baseUrl)
            }
            current = config
        }
        // A missing or non-positive period falls back to 60 seconds. The task reschedules itself
        // after each run.
        val period = config?.scanPeriod?.takeIf { it > 0 } ?: DEFAULT_SCAN_PERIOD
        ScheduleTimerExecutor.schedule(task, period.toLong(), TimeUnit.SECONDS)
    }

    companion object {
        private const val MODE_TEST = 1
        private const val DEFAULT_SCAN_PERIOD = 60
        private val CONFIG_FILE = WorkingDirectory.CONFIG_DIR + File.separator + "websocket_test.json"

        /**
         * The lazy instance is created once, on the first getInstance call, and is synchronized by
         * default.
         */
        private val worker by lazy { TestWebsocketConfigurationWorker() }

        fun getInstance(): TestWebsocketConfigurationWorker = worker
    }
}
