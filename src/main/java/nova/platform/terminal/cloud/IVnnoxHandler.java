/*
 * Receives heartbeat refresh data and unbind requests for the vnnox channel.
 */
package nova.platform.terminal.cloud;

import novj.platform.vxkit.cloud.vnnox.bean.request.HeartbeatRefresh;

public interface IVnnoxHandler {
	void handleHeartBeatData(HeartbeatRefresh result);

	void unBind();
}
