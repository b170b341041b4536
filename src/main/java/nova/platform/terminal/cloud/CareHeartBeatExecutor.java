/*
 * Handles string messages pushed on a cloud session. One action code makes the held ICareHandler
 * unbind, and any other action is parsed as JSON into a HeartBeatResult and forwarded to that
 * handler. CloudLauncher registers it on each connected session's transceiver.
 */
package nova.platform.terminal.cloud;

import novj.platform.vxkit.cloud.care.bean.heartBeat.HeartBeatResult;
import novj.publ.net.svolley.executor.ExecutorContext;
import novj.publ.net.svolley.executor.StringPushedExecutorAsync;
import nova.android.toolscomponent.JsonUtil;

public class CareHeartBeatExecutor extends StringPushedExecutorAsync {

	private ICareHandler mHandler;

	public CareHeartBeatExecutor(int version, ICareHandler handler) {
		super(version);
		this.mHandler = handler;
	}

	@Override
	protected void onStringReceived(ExecutorContext context, String data) {
		// With action 7 the data string is never read. A null handler drops every message.
		if (getAction(context) == 7) {
			if (mHandler != null) {
				mHandler.unBind();
			}
		} else {
			HeartBeatResult result = JsonUtil.fromJson(data, HeartBeatResult.class);
			if (mHandler != null) {
				// Forwarded with a null result listener, so the handler must cope without one.
				mHandler.handleHeartBeatData(result, null);
			}
		}
	}

	@Override
	public short getWhat() {
		return 0x48;
	}
}
