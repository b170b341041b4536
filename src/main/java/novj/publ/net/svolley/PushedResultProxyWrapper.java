package novj.publ.net.svolley;

import novj.publ.net.svolley.push.IPushAsync;

/**
 * Pairs a push receiver with its TResult, the payload that DefaultResponseDelivery forwards to
 * deliverResult.
 */
public class PushedResultProxyWrapper {
    public final IPushAsync pushAsync;
    public final TResult result;

    public PushedResultProxyWrapper(IPushAsync pushAsync, TResult result) {
        this.pushAsync = pushAsync;
        this.result = result;
    }
}
