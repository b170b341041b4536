package novj.publ.net.svolley;

import novj.publ.net.svolley.Request.IRequest;
import novj.publ.net.svolley.Request.IRequestAsync;
import novj.publ.net.svolley.Request.IRequestSync;

/**
 * Registers requests under generated sequence numbers, looks them up by sequence and cancels them
 * by sequence.
 */
public interface IRequestQueue {
    IRequest add(IRequestAsync request);

    IRequest add(IRequestSync request);

    void cancel(int sequence);

    IRequest getRequestBySequence(int sequence);
}
