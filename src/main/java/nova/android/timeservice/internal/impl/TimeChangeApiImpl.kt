/*
 * Turns time-related broadcasts into callbacks on registered OnTimeChangeListener objects. init
 * registers a TimeChangeReceiver whose listener packs the action, the "time" long extra and the
 * "timezone" string extra into a Triple and passes it to the inherited dispatch. The dispatch
 * override then picks one callback from the action string. Listeners are registered through
 * addTimeChangedListener.
 */
package nova.android.timeservice.internal.impl

import android.content.Context
import android.content.Intent
import nova.android.broadcastcomponent.receiver.ReceiverListener
import nova.android.dispatchcomponent.ImmediateListenerDispatcher
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.timeservice.external.api.TimeChangeApi
import nova.android.timeservice.external.contract.OnTimeChangeListener
import nova.android.timeservice.internal.contract.TimeChangeReceiver

class TimeChangeApiImpl : ImmediateListenerDispatcher<OnTimeChangeListener, Triple<String, Long, String>>(),
	TimeChangeApi {

	private val logger = LoggerManager.getRunningLogger("TimeChangeApiImpl")

	override fun init(context: Context) {
		logger.info("init")
		TimeChangeReceiver(context).registerReceiver(object : ReceiverListener {
			override fun onReceive(context: Context, intent: Intent) {
				// A broadcast with a null or empty action is dropped. A missing "time" extra
				// becomes 0, and a missing "timezone" becomes "".
				intent.action?.takeIf { it.isNotEmpty() }?.let { action ->
					dispatch(
						Triple(action,
							intent.getLongExtra("time", 0),
							intent.getStringExtra("timezone") ?: ""),
						true)
				}
			}
		})
	}

	override fun addTimeChangedListener(onTimeChanged: OnTimeChangeListener) {
		add(onTimeChanged)
	}

	/**
	 * Maps one received triple to one callback. The long-term and short-term actions pass the time
	 * value, and the timezone action passes the zone string. Any other action is ignored.
	 */
	override fun dispatch(data: Triple<String, Long, String>, listener: OnTimeChangeListener) {
		with(data.first) {
			when {
				this == "nova.platform.terminal.module.TIME_CHANGE_ACTION" -> {
					listener.onTimeChangedInLongTerm(data.second)
				}
				this == "nova.platform.terminal.module.TIME_CHANGED_20_ACTION" -> {
					listener.onTimeChangedInShortTerm(data.second)
				}
				this == "nova.platform.terminal.module.TIME_CHANGED_TIMEZONE" -> {
					listener.onTimeZoneChanged(data.third)
				}
			}
		}
	}
}
