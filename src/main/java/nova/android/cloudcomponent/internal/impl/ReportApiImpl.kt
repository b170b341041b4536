/*
 * Sends command messages from this device to the cloud channels. report makes a request-reply call
 * over WebSocket or MQTT and checks the reply's status, while post sends a one-way JSON package
 * and expects no reply. Both read the destination prefix the same way and skip "http" targets.
 * When no urls are given, both fall back to getChannels, which takes a snapshot of the shared
 * channel lists in CloudManager.
 */
package nova.android.cloudcomponent.internal.impl

import android.content.Context
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import nova.android.cloudcomponent.external.bean.CloudRequestData
import nova.android.cloudcomponent.external.bean.VnnoxResponseData
import nova.android.cloudcomponent.internal.command.CloudRequestManager
import nova.android.cloudcomponent.internal.command.IoTRequestManager
import nova.android.cloudcomponent.internal.command.bean.CloudContent
import nova.android.cloudcomponent.internal.command.bean.CloudPackage
import nova.android.cloudcomponent.internal.contract.CloudManager
import nova.android.cloudcomponent.internal.contract.IoTChannelInfo
import nova.android.cloudcomponent.internal.inner.ReportApi
import nova.android.exceptioncomponent.NovaBaseException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.StringUtil

class ReportApiImpl : ReportApi {
	
	private val logger = LoggerManager.getRunningLogger(ReportApiImpl::class.java.simpleName)
	/**
	 * A reply counts as a success only when the first entry of its status list equals this value.
	 */
	private val success = 10000
	
	override fun init(context: Context) {
		logger.info("init")
	}
	
	override fun report(command: Int, body: Any?, vararg urls: String) {
		// With no urls, this publishes to every channel that getChannels finds ready at the moment
		// of the call.
		val publishTo = if (urls.isEmpty()) {
			getChannels()
		}
		else {
			urls
		}
		// Each destination gets its own request and subscription, so an asynchronous failure on
		// one destination does not affect the others.
		for (dest in publishTo) {
			val requestData = CloudRequestData(
					url = null,
					header = CloudRequestManager.getVnnoxRequestHeader(),
					method = null,
					body = if (body is String && StringUtil.isJsonStr(body)) {
						JsonUtil.fromJson(body, Any::class.java)
					}
					else {
						body
					}
			)
			val request = when {
				dest.startsWith("ws") -> CloudRequestManager.wsRequestApi.requestRx<Any?, VnnoxResponseData<Any?>>(
						app = "router",
						url = dest,
						cloudRequest = requestData,
						sType = VnnoxResponseData::class.java,
						command = command
				)
				dest.startsWith("http") -> {
					logger.info("http cannot report")
					null
				}
				else -> CloudRequestManager.mqttRequestApi.requestRx<Any?, VnnoxResponseData<Any?>>(
						app = "router",
						tag = dest,
						cloudRequest = requestData,
						sType = VnnoxResponseData::class.java,
						command = command
				)
			}?.observeOn(Schedulers.from { runnable ->
				DefaultPoolExecutor.getInstance().execute {
					runnable.run()
				}
			})?.flatMap {
				// Replies are observed on DefaultPoolExecutor threads. A missing status list
				// becomes -1, so that reply is treated as a failure.
				val status = it.status?.get(0) ?: -1
				if (status == success) {
					Single.just(it.data)
				}
				else {
					Single.error(NovaBaseException(status, "report failed"))
				}
			}?.let {
				// retryWhenInvalidToken is an extension declared in CloudRequestManager, which is
				// why with() brings it into scope. It comes after flatMap, so it also sees the
				// status errors raised there.
				with(CloudRequestManager) { it.retryWhenInvalidToken() }
			}
			// The subscription is fire-and-forget: the outcome is only logged and nothing is
			// returned to the caller.
			request?.subscribe(object : SingleObserver<Any?> {
				
				// Kept so that either terminal callback can dispose the subscription.
				private var disposable: Disposable? = null
				
				override fun onSuccess(t: Any) {
					disposable?.dispose()
					logger.info("report $command success")
				}
				
				override fun onSubscribe(d: Disposable) {
					disposable = d
				}
				
				override fun onError(e: Throwable) {
					disposable?.dispose()
					e.printStackTrace()
					logger.info("report $command failed: ${e.message}")
				}
			})
			
		}
	}
	
	override fun post(command: Int, body: Any?, vararg urls: String) {
		post(command, body, null, null, *urls)
	}

	override fun post(command: Int, body: Any?, version: Int, vararg urls: String) {
		post(command, body, null, version, *urls)
	}

	/**
	 * No urls are passed here, so this overload always posts to every ready channel.
	 */
	override fun post(command: Int, body: Any?, useHeader: Boolean, version: Int) {
		post(command, body, if (useHeader) CloudRequestManager.getVnnoxRequestHeader() else null, version)
	}

	/**
	 * The header, when given, and the protocol version travel in the package's content.
	 */
	private fun post(command: Int, body: Any?, header: Map<String, String>?, version: Int?, vararg urls: String) {
		val publishTo = if (urls.isEmpty()) {
			getChannels()
		}
		else {
			urls
		}
		for (dest in publishTo) {
			logger.info("post ($command) to: $dest")
			// Takes a new id from the shared counter for each destination, even when the send
			// below is skipped.
			val requestId = CloudRequestManager.sequenceGenerator.incrementAndGet()
			val dataString = JsonUtil.toJsonString(CloudPackage(
					app = "router",
					requestId = requestId,
					command = command,
					contentType = 3,
					content = CloudContent(
							header = header,
							version = version,
							body = if (body is String && StringUtil.isJsonStr(body)) {
								JsonUtil.fromJson(body, Any::class.java)
							}
							else {
								body
							}
					)
			))
			// When JsonUtil.toJsonString returns null, nothing is sent to this destination.
			if (dataString != null) {
				when {
					dest.startsWith("ws") -> {
						logger.info("ws send: size(${dataString.length}), $dataString")
						CloudRequestManager.wsClientApi.send(url = dest,
								data = dataString)
					}
					dest.startsWith("http") -> logger.info("http cannot post")
					else -> {
						// MQTT needs the channel's IoTChannelInfo to build the publish topic. The
						// info is looked up under the list's lock, and a tag with no matching
						// entry is logged and skipped.
						val channelInfo: IoTChannelInfo? = synchronized(CloudManager.iotChannels) {
							CloudManager.iotChannels.firstOrNull {
								it.tag == dest
							}
						}
						if (channelInfo != null) {
							logger.info("mqtt send: size(${dataString.length}), $dataString")
							CloudRequestManager.mqttClientApi.send(tag = dest,
									topic = IoTRequestManager.createPublishTopic(channelInfo, "/user/command"),
									data = dataString)
						}
						else {
							logger.info("channel info is null")
						}
					}
				}
			}
			else {
				logger.error("post data is null")
			}
		}
	}
	
	/**
	 * Lists WebSocket channels that are open and bound (by url), then IoT channels that are in
	 * use, open and verified (by tag). Each list is filtered under its own lock, so the result is
	 * a snapshot.
	 */
	private fun getChannels(): Array<String> {
		val webSocketChannels: List<String> = synchronized(CloudManager.channels) {
			CloudManager.channels.filter {
				it.isOpen && it.isBound
			}
		}.map {
			it.url
		}
		val iotChannels: List<String> = synchronized(CloudManager.iotChannels) {
			CloudManager.iotChannels.filter {
				it.isUsing && it.isOpen && it.isVerified
			}
		}.map { it.tag }
		return (webSocketChannels + iotChannels).toTypedArray()
	}
	
}
