/*
 * Handles pushed heartbeat messages as string bodies. When the action is 7 it only tells the
 * handler to unbind. For any other action it parses the body as HeartbeatRefresh, marks program
 * status 1 when a plan refresh is flagged, and then passes the parsed value to the handler.
 */
package nova.platform.terminal.cloud;

import novj.platform.vxkit.cloud.vnnox.ApiManager;
import novj.platform.vxkit.cloud.vnnox.bean.request.HeartbeatRefresh;
import novj.platform.vxkit.cloud.vnnox.bean.request.ProgramStatusRequest;
import novj.publ.net.svolley.executor.ExecutorContext;
import novj.publ.net.svolley.executor.StringPushedExecutorAsync;
import nova.android.toolscomponent.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VnnoxHeartBeatExecutor extends StringPushedExecutorAsync {

    private Logger mLogger = LoggerFactory.getLogger("VnnoxHeartBeatExecutor");
    /**
     * May be null. Every use is guarded, so without a handler an unbind is dropped silently and
     * heartbeat data is only logged.
     */
    private IVnnoxHandler mHandler;
    public VnnoxHeartBeatExecutor(int versionCode, IVnnoxHandler handler) {
        super(versionCode);
        mHandler= handler;
    }

    @Override
    protected void onStringReceived(ExecutorContext context, String body) {
        // action 7: terminal was unbound
        if (getAction(context) == 7) {
            if (mHandler != null) {
                mHandler.unBind();
            }
        } else {
            // If parsing gives null, the plan-refresh check is skipped, but that null is still
            // passed to handleHeartBeatData.
            HeartbeatRefresh refresh = JsonUtil.fromJson(body, HeartbeatRefresh.class);
            if (refresh != null && refresh.isPlanRefresh()) {
                ProgramStatusRequest request = new ProgramStatusRequest();
                request.setStatus(1);
                // The program status update is sent before the handler sees the refresh.
                ApiManager.build().updateDownloadStatus().updateProgramStatus(request);
            }
            if (mHandler != null) {
                mHandler.handleHeartBeatData(refresh);
            } else {
                mLogger.info("HeartbeatExecutor not existed");
            }
        }
    }

    @Override
    public short getWhat() {
        return 71;
    }
}
