/*
 * Declares three callback interfaces that SessionManager uses to report a session's connection,
 * disconnection or error, each receiving the affected SessionWrapper.
 */
package novj.platform.vxkit.common;

import nova.android.exceptioncomponent.bean.ErrorDetail;

/**
 * 管理SessionWrapper的监听
 */
public class SessionListener {

    public interface ErrorListener<T> {
        /** 发生异常 */
        void onError(SessionWrapper<T> wrapper, ErrorDetail error);
    }

    public interface DisconnectedListener<T> {
        /** 断连 */
        void onDisconnected(SessionWrapper<T> wrapper);
    }

    public interface ConnectedListener<T> {
        /** 连接 */
        void onConnected(SessionWrapper<T> wrapper);
    }
}
