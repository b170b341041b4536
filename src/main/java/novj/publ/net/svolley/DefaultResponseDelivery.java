/*
 * Hands request outcomes and pushes over to a message-handler thread. performs queues a wrapper
 * under message code 1 (request result) or 2 (push), and handleMessage later unpacks it.
 * Asynchronous requests get deliverSuccess or deliverError with the result, synchronous ones get a
 * success flag followed by notifyFinished, and pushes get deliverResult.
 */
package novj.publ.net.svolley;

import novj.publ.net.svolley.Request.IRequestAsync;
import novj.publ.net.svolley.Request.IRequestSync;
import novj.publ.net.svolley.Request.RequestResult;
import novj.publ.os.LightMessageHandlerThread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultResponseDelivery extends LightMessageHandlerThread implements IResponseDelivery {
    private Logger mLogger = LoggerFactory.getLogger("DefaultResponseDelivery");

    @Override
    public void performs(DeliveryProxyWrapper result) {
        mLogger.debug("performs wrapper result {}", result.hashCode());
        // Code 1 tells handleMessage to cast obj1 back to DeliveryProxyWrapper; these codes must
        // stay in step with the switch below.
        sendMessage(1, 0, 0, result);
    }

    @Override
    public void performs(PushedResultProxyWrapper result) {
        mLogger.debug("performs pushed result {}", result.hashCode());
        sendMessage(2, 0, 0, result);
    }

    /**
     * Post responses and errors to the registered ResponseListeners as appropriate, given a request.
     */
    private void performsAsync(IRequestAsync request, RequestResult result, boolean isSuccess) {
        mLogger.debug("performsAsync request {} sequence {} with result {}, isSuccess {}", request.hashCode(), request.getSequence(), result.hashCode(), isSuccess);
        if (isSuccess) {
            request.deliverSuccess(result);
        } else {
            request.deliverError(result);
        }
    }

    /**
     * No result object reaches a synchronous request, only the flag. setSuccess runs before
     * notifyFinished, so the flag is already set when the request is marked finished.
     */
    private void performsSync(IRequestSync request, boolean isSuccess) {
        mLogger.debug("performsSync request {} sequence {} isSuccess {}", request.hashCode(), request.getSequence(), isSuccess);
        if (isSuccess) {
            request.setSuccess(true);
        } else {
            request.setSuccess(false);
        }
        request.notifyFinished();
    }

    @Override
    protected void handleMessage(LMessage msg) {
        switch (msg.what) {
            case 1:
                DeliveryProxyWrapper wrapper = (DeliveryProxyWrapper)msg.obj1;
                mLogger.debug("handleMessage wrapper result {}", wrapper.hashCode());
                // request mode 2 is asynchronous
                if (wrapper.request.getRequestMode() == 2) {
                    performsAsync((IRequestAsync)wrapper.request, wrapper.result, wrapper.isSuccess);
                } else {
                    performsSync((IRequestSync)wrapper.request, wrapper.isSuccess);
                }
                break;
            case 2:
                PushedResultProxyWrapper pWrapper = (PushedResultProxyWrapper)msg.obj1;
                mLogger.debug("handleMessage wrapper result {}", pWrapper.hashCode());
                pWrapper.pushAsync.deliverResult(pWrapper.result);
                break;
            default:
                // Unknown codes are only logged.
                mLogger.error("handleMessage msg {} with what {}", msg.hashCode(), msg.what);
        }
    }
}
