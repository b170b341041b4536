package novj.publ.net.svolley;

import novj.publ.net.svolley.Request.IRequestAsync;

/**
 * Hooks that RequestQueue calls before and after sending an asynchronous request.
 */
public interface IRequestCycle {
    void beforeSendRequest(IRequestAsync request);

    void afterSendRequest(IRequestAsync request);
}
