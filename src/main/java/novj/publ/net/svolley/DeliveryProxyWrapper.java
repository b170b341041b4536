package novj.publ.net.svolley;

import novj.publ.net.svolley.Request.IRequest;
import novj.publ.net.svolley.Request.RequestResult;

/**
 * Immutable bundle of a request, its result and whether it succeeded, carried as the message
 * payload to DefaultResponseDelivery.
 */
public class DeliveryProxyWrapper {
    public final IRequest request;
    public final RequestResult result;
    public final boolean isSuccess;

    public DeliveryProxyWrapper(IRequest request, RequestResult result, boolean isSuccess) {
        this.request = request;
        this.result = result;
        this.isSuccess = isSuccess;
    }
}
