/*
 * Receives parsed care heartbeats and unbind requests from CareHeartBeatExecutor, whose listener
 * argument is null.
 */
package nova.platform.terminal.cloud;

import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.care.bean.heartBeat.HeartBeatResult;

public interface ICareHandler {
	void handleHeartBeatData(HeartBeatResult result, OnResultListener<Object, Short> resultListener);

	void unBind();
}
