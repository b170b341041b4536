package novj.platform.vxkit.cloud.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nova.android.exceptioncomponent.bean.ErrorDetail;
import nova.android.toolscomponent.JsonUtil;
import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.common.SessionListener;
import novj.platform.vxkit.common.SessionWrapper;
import novj.publ.net.IChannel;
import novj.publ.net.IChannelReceiveListener;
import novj.publ.net.speer.LunaDataTransceiver;
import novj.publ.net.speer.ProtocolType;
import novj.publ.net.svolley.executor.IRequestExecutor;
import novj.publ.net.websocket.CloudWebSocketUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Websocket sessions to the cloud. Each session is a SessionWrapper tagged with its URL whose
 * transceiver speaks the text (Ganymede) protocol: a message that answers a pending request (same
 * requestId) goes to that request's listener, any other goes to the executor registered for its
 * what (the low 16 bits of command). Requests are sent as CloudWebSocketUtils frames.
 */
public class WebSocketRequestImpl<T> implements IWSRequest<T> {

    private final Logger mLogger = LoggerFactory.getLogger("WebSocketRequestImpl");
    private final OkHttpClient mClient = new OkHttpClient();
    private final Map<String, Session> mSessions = new ConcurrentHashMap<>();
    private final Map<String, String> mAppUrls = new ConcurrentHashMap<>();

    private SessionListener.ConnectedListener<String> mConnectedListener;
    private SessionListener.DisconnectedListener<String> mDisconnectedListener;
    private SessionListener.ErrorListener<String> mErrorListener;

    @Override
    public void setListener(SessionListener.ConnectedListener<String> listener) {
        mConnectedListener = listener;
    }

    @Override
    public void setListener(SessionListener.DisconnectedListener<String> listener) {
        mDisconnectedListener = listener;
    }

    @Override
    public void setListener(SessionListener.ErrorListener<String> listener) {
        mErrorListener = listener;
    }

    @Override
    public boolean isConnected(String app) {
        String url = mAppUrls.get(app);
        Session session = url == null ? null : mSessions.get(url);
        return session != null && session.mOpen && session.mWrapper.mIChannel != null;
    }

    @Override
    public void request(String app, String url, long requestId, T data,
                        OnResultListener<String, ErrorDetail> listener) {
        mAppUrls.put(app, url);
        Session session = mSessions.get(url);
        if (session == null) {
            session = new Session(url);
            mSessions.put(url, session);
        }
        if (listener != null) {
            session.mPending.put(requestId, listener);
        }
        byte[] frame = CloudWebSocketUtils.encodeCloudData(JsonUtil.toJsonString(data));
        if (frame == null || session.write(frame, 0, frame.length) < 0) {
            OnResultListener<String, ErrorDetail> pending = session.mPending.remove(requestId);
            if (pending != null) {
                pending.onError(new ErrorDetail(-2147483647, "send failed: " + url));
            }
        }
    }

    /**
     * One websocket and the channel, transceiver and wrapper over it. OkHttp queues what is sent
     * before the socket opens.
     */
    private class Session implements IChannel {
        private final String mUrl;
        private volatile WebSocket mWebSocket;
        private final SessionWrapper<String> mWrapper = new SessionWrapper<>();
        private final Map<Long, OnResultListener<String, ErrorDetail>> mPending = new ConcurrentHashMap<>();
        private volatile IChannelReceiveListener mReceiveListener;
        private volatile boolean mOpen;

        Session(String url) {
            mUrl = url;
            mWrapper.tag = url;
            mWrapper.mIChannel = this;
            mWrapper.transceiver = new LunaDataTransceiver(this, ProtocolType.Ganymede, (byte) 0, false, 0,
                    null, null, false, 0) {
                @Override
                protected void onOriginStringReceived(byte[] data, String originString) {
                    JSONObject json = answer(originString);
                    if (json == null) {
                        return;
                    }
                    short what = (short) json.getIntValue("command");
                    IRequestExecutor executor = mRequestDoerProxy.findExecutor(what);
                    if (executor == null) {
                        executor = mPushedDoerProxy.findExecutor(what);
                    }
                    if (executor != null) {
                        executor.performs(data);
                    } else {
                        mLogger.info("{} no executor for {}", mUrl, originString);
                    }
                }
            };
            mWebSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), mSocketListener);
        }

        /**
         * Hands the content of a reply to its pending request and returns null; returns any other
         * message, parsed, or null when it is not JSON.
         */
        private JSONObject answer(String text) {
            JSONObject json;
            try {
                json = JSON.parseObject(text);
            } catch (RuntimeException e) {
                mLogger.info("{} not a cloud message: {}", mUrl, text);
                return null;
            }
            OnResultListener<String, ErrorDetail> listener =
                    json == null ? null : mPending.remove(json.getLongValue("requestId"));
            if (listener == null) {
                return json;
            }
            Object content = json.get("content");
            listener.onSuccess(content == null ? null
                    : content instanceof String ? (String) content : JSON.toJSONString(content));
            return null;
        }

        private final WebSocketListener mSocketListener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mOpen = true;
                if (mConnectedListener != null) {
                    mConnectedListener.onConnected(mWrapper);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received(text.getBytes());
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                received(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed(null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                closed(new ErrorDetail(-2147483647, String.valueOf(t.getMessage())));
            }
        };

        private void received(byte[] bytes) {
            IChannelReceiveListener listener = mReceiveListener;
            if (listener != null) {
                listener.onReceived(bytes, bytes.length);
            }
        }

        /**
         * The session leaves the table, its pending requests fail, then the listeners hear of it.
         */
        private void closed(ErrorDetail error) {
            mOpen = false;
            mSessions.remove(mUrl, this);
            for (Long id : mPending.keySet()) {
                OnResultListener<String, ErrorDetail> listener = mPending.remove(id);
                if (listener != null) {
                    listener.onError(error != null ? error : new ErrorDetail(-2147483647, "closed: " + mUrl));
                }
            }
            if (error != null && mErrorListener != null) {
                mErrorListener.onError(mWrapper, error);
            }
            IChannelReceiveListener listener = mReceiveListener;
            if (listener != null) {
                listener.onDisconnected();
            }
            if (mDisconnectedListener != null) {
                mDisconnectedListener.onDisconnected(mWrapper);
            }
        }

        @Override
        public int open() {
            return 0;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) {
            return -1;
        }

        @Override
        public int write(byte[] buffer, int offset, int count) {
            return mWebSocket.send(ByteString.of(buffer, offset, count)) ? count : -1;
        }

        @Override
        public int close() {
            mWebSocket.close(1000, null);
            return 0;
        }

        @Override
        public void setOnChannelReceiveListener(IChannelReceiveListener listener) {
            mReceiveListener = listener;
        }

        @Override
        public void closeOutputStream() {
            close();
        }

        @Override
        public String getRemoteIpAddress() {
            return URI.create(mUrl).getHost();
        }
    }
}
