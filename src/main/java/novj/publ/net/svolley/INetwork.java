package novj.publ.net.svolley;

import novj.publ.net.svolley.Request.IRequest;

/**
 * Sends a request out; RequestQueue calls it after assigning the sequence.
 */
public interface INetwork {
    void performRequest(IRequest request);
}
