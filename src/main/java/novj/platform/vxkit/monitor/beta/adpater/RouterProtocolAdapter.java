/*
 * Sends a request packet's data through RouterClient's default queue as a blocking RequestSync and
 * turns the reply into a Result. Every path returns a non-null Result: success needs a completed
 * request, an ack of 0 and a valid checksum. Every other case carries an ErrorDetail, and the
 * parsed response is included whenever a reply was received.
 */
package novj.platform.vxkit.monitor.beta.adpater;

import novj.platform.vxkit.common.result.Result;
import novj.platform.vxkit.crouter.RouterClient;
import novj.platform.vxkit.monitor.thirdprotocol.request.TPRequestPacket;
import novj.platform.vxkit.monitor.thirdprotocol.response.TPResponsePacket;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.svolley.IRequestQueue;
import novj.publ.net.svolley.Request.RequestResult;
import novj.publ.net.svolley.Request.RequestSync;

public class RouterProtocolAdapter extends BaseProtocolAdapter<TPRequestPacket, TPResponsePacket, ErrorDetail> {
    public static final String TAG = RouterProtocolAdapter.class.getSimpleName(); 
    @Override
    public Result<TPResponsePacket, ErrorDetail> sendSync(TPRequestPacket packet, long outTime) {
        Result<TPResponsePacket, ErrorDetail> backResult = null;
        // RouterClient.build() must have run first, since getInstance() returns null before that.
        IRequestQueue queue = RouterClient.getInstance().getRequestQueue();
        if (queue != null) {
            RequestSync requestSync = new RequestSync(2130706434, 0, (short) 55, 0, packet.getRequestData());
            queue.add(requestSync);
            if (requestSync.waitForResult(outTime)) {
                RequestResult result = requestSync.getResult();
                // The response is parsed from the body before the success check, so a failed
                // request also returns what was parsed.
                TPResponsePacket response = new TPResponsePacket(result.body);
                if (requestSync.isSuccess()) {
                    if (response.getAck() == 0 && response.isCheckSumValid()) {
                        backResult = new Result<>(true, response);
                    } else {
                        backResult = new Result<>(false, response, new ErrorDetail(-2147483644, "visit hardware failed or check sum failed"));
                    }
                } else {
                    backResult = new Result<TPResponsePacket, ErrorDetail>(false, response, new ErrorDetail(-2147483647, "request failed"));
                }
            } else {
                // A timeout and a bad ack or checksum share the same error code and differ only in
                // their message.
                backResult = new Result<TPResponsePacket, ErrorDetail>(false, null, new ErrorDetail(-2147483644, "request time out"));
            }
        } else {
            backResult = new Result<>(false, null, new ErrorDetail(-2147483630, "the request queue is null"));
        }
        return backResult;
    }
}
