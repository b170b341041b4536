package novj.platform.vxkit.cloud.request;

import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.common.SessionListener;

/**
 * The websocket side of the cloud requests. Sessions are tagged with their URL; an app's
 * requests go over the session last opened for it.
 */
public interface IWSRequest<T> {

    /**
     * Session events name the session by its URL, as a String.
     */
    void setListener(SessionListener.ConnectedListener<String> listener);

    /**
     * Each event kind has its own overload; setting one leaves the others in place.
     */
    void setListener(SessionListener.DisconnectedListener<String> listener);

    void setListener(SessionListener.ErrorListener<String> listener);

    /**
     * Whether the app has an open session.
     */
    boolean isConnected(String app);

    /**
     * Sends data over the session to url, opening it for the app first when there is none. The
     * listener gets the content of the reply that carries requestId, as text.
     */
    void request(String app, String url, long requestId, T data, OnResultListener<String, ErrorDetail> listener);
}
