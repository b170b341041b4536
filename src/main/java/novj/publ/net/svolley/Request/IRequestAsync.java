/*
 * Asynchronous requests add success and error delivery, a UI-thread choice and a timeout.
 */
package novj.publ.net.svolley.Request;

public interface IRequestAsync extends IRequest {
    void deliverSuccess(RequestResult response);

    void deliverError(RequestResult response);

    boolean isResultInUIThread();

    long getTimeoutMs();
}
