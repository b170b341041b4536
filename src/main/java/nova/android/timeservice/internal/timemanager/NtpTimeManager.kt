/*
 * Periodically asks an NTP server for the time and sets the system clock from the answer. init
 * injects dependencies, reads the server from the "NTP_TIME_CONFIG" preference and resolves it.
 * start can switch servers, creates an NTPUDPClient with a 5000 ms timeout and schedules
 * getNtpTime every 5 seconds. stop cancels the task and closes the client. serverUrl, server and
 * ntpClient are shared by start, stop and the scheduled task.
 */
package nova.android.timeservice.internal.timemanager

import java.net.InetAddress
import java.util.concurrent.TimeUnit
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.timeservice.external.api.TimeServiceApi
import nova.android.timeservice.external.bean.NtpConfigBean
import nova.android.toolscomponent.TimeUtil
import org.apache.commons.net.ntp.NTPUDPClient

class NtpTimeManager {

	private val logger = LoggerManager.getRunningLogger("NtpTimeManager")

	lateinit var api: TimeServiceApi

	lateinit var sp: ISharedPreference

	private var task: ScheduleTimerExecutor.AbstractFutureTask? = null

	@Volatile
	private var isWorking = false
	private var ntpClient: NTPUDPClient? = null
	private var server: InetAddress? = null
	// seconds
	private val period = 5L

	internal val defaultNtpServer = "ntp1.aliyun.com"

	//默认地址为阿里的NTP时钟服务器
	private var serverUrl = defaultNtpServer

	/**
	 * Returns the resolved host name, or the configured URL while resolution has not succeeded.
	 */
	internal val ntpServerUrl: String get() = server?.hostName ?: serverUrl

	internal val logNtpClientNull = "ntp client is null"
	internal val logGetNtpTimeException = "get ntp time exception:"
	internal val logGetTimeEmpty = "get ntp time is empty"

	init {
		NRouter.getInstance().inject(this)

		//读配置文件
		sp.getJsonBean("NTP_TIME_CONFIG", NtpConfigBean::class.java)?.server?.takeIf { it.isNotEmpty() }.let {
			serverUrl = it ?: defaultNtpServer
		}
		// The result is ignored here. On failure server stays null, and getNtpTime tries to
		// resolve it again on each run.
		initNtpServer()
	}

	/**
	 * A null or empty url keeps the current server. If the server is already running, only the
	 * server is switched. A failed switch returns false without starting anything.
	 */
	fun start(url: String? = ""): Boolean {
		return when {
			isWorking -> updateNtpServer(url)
			updateNtpServer(url) -> {
				if (ntpClient == null) {
					ntpClient = NTPUDPClient()
					ntpClient?.setDefaultTimeout(5000)
				}

				if (task == null) {
					task = object : ScheduleTimerExecutor.AbstractFutureTask() {
						override fun execute() {
							getNtpTime()
						}
					}
				}
				if (!ScheduleTimerExecutor.isAlive(task)) {
					ScheduleTimerExecutor.scheduleWithFixedDelay(task, period, period, TimeUnit.SECONDS)
				}
				isWorking = true
				logger.info("started ntp: $server")
				true
			}
			else -> false
		}
	}

	fun stop(): Boolean {
		ScheduleTimerExecutor.cancelTask(task)
		task = null
		ntpClient?.close()
		ntpClient = null
		isWorking = false
		logger.info("stopped ntp")
		return true
	}

	private fun updateNtpServer(url: String?): Boolean {
		// If the new URL cannot be resolved, the previous serverUrl is restored, and server still
		// holds the old address.
		if (url?.isNotEmpty() == true) {
			val previousUrl = serverUrl
			serverUrl = url
			if (!initNtpServer()) {
				serverUrl = previousUrl
				return false
			}
		}

		return true
	}

	private fun initNtpServer(): Boolean {
		// Skips the DNS lookup when the resolved address already carries the configured name.
		if (server?.hostName == serverUrl) {
			return true
		} else {
			return try {
				server = InetAddress.getByName(
					serverUrl
				)
				true
			} catch (e: Exception) {
				e.printStackTrace()
				logger.debug("ntp server init failed: $serverUrl")
				false
			}
		}
	}

	internal fun getNtpTime() {
		logger.debug("try to get time from ntp: $serverUrl")
		if (!initNtpServer()) {
			return
		}

		ntpClient?.let { client ->
			try {
				// computeDetails fills in the clock offset, and the time to set is the local
				// receive time plus that offset. For example, returnTime 1,000,000 with offset
				// 2,500 sets 1,002,500.
				client.getTime(server)?.also { it ->
					it.computeDetails()
					logger.debug("time: ${TimeUtil.covertMillis2String(it.returnTime + it.offset)}")
					api.setTimeStamp(it.returnTime + it.offset)
				} ?: logger.debug(logGetTimeEmpty)
			} catch (e: Exception) {
				// Failures such as timeouts are only logged, and the next scheduled run tries
				// again.
				logger.debug(logGetNtpTimeException + e.message)
			}
		} ?: logger.debug(logNtpClientNull)
	}
}
