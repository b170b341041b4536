/*
 * Maps a caller-chosen tag to its SessionWrapper, and lets callers check whether a tag's channel
 * is alive or fetch its request queue. Disconnects arrive through mDisconnectedListner, which
 * recovers the SessionWrapper stored in a LunaDataTransceiver's tag and hands it to
 * deliverDisconnected. That method removes the tag from both collections, then notifies the
 * DisconnectedListener either directly or through mMainThreadExecutor. Lookups hold mLock, while
 * deliverDisconnected synchronizes on the instance.
 */
package novj.platform.vxkit.common;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.speer.BaseDataTransceiver;
import novj.publ.net.speer.LunaDataTransceiver;
import novj.publ.net.svolley.IRequestQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * session管理基类
 */
public abstract class SessionManager<T> {
    /** TAG */
    private static final String TAG = SessionManager.class.getSimpleName();

    /**
     * There is one listener per event kind; each setter replaces the previous listener, and null
     * silences that event.
     */
    private SessionListener.ConnectedListener<T> mConnectedListener;
    private SessionListener.DisconnectedListener<T> mDisconnectedListener;
    private SessionListener.ErrorListener<T> mErrorListener;

    private Logger mLogger = LoggerFactory.getLogger("SessionManager");

    /** 通讯资源访问同步锁 */
    private final Object mLock = new Object();

    /** 线程池 */
    private ScheduledExecutorService mExecutorService;

    /** 主线程线程池，为空时直接在当前线程回调 */
    private Executor mMainThreadExecutor;

    /**
     * The cast below throws ClassCastException for any transceiver that is not a
     * LunaDataTransceiver. Transceivers whose tag is not a SessionWrapper, including a null tag,
     * are ignored.
     */
    private BaseDataTransceiver.IDisconnectedListener mDisconnectedListner = new BaseDataTransceiver
            .IDisconnectedListener() {
        @Override
        public void onDisconnected(BaseDataTransceiver transceiver) {
            LunaDataTransceiver lTransceiver = (LunaDataTransceiver) transceiver;
            if (lTransceiver.tag != null && lTransceiver.tag instanceof SessionWrapper) {

                // The cast is unchecked because generic types are erased; the wrapper's T is
                // assumed to match this manager's T.
                @SuppressWarnings("unchecked")
                SessionWrapper<T> wrapper = (SessionWrapper<T>) lTransceiver.tag;
                deliverDisconnected(wrapper);
            }
        }
    };

    public SessionManager() {
        mExecutorService = Executors.newSingleThreadScheduledExecutor();
    }

    /** 会话集合 */
    private Map<T, SessionWrapper<T>> mSessionDictionary = new ConcurrentHashMap<>();

    /** 正在通信会话集合 */
    private Set<T> mTempConnections = new ConcurrentSkipListSet<>();

    /**
     * 设置断开连接时回调
     */
    public void setDisconnectedListener(SessionListener.DisconnectedListener<T> listener) {
        mDisconnectedListener = listener;
    }

    /**
     * 设置连接成功时回调
     */
    public void setConnectedListener(SessionListener.ConnectedListener<T> listener) {
        mConnectedListener = listener;
    }

    /**
     * 设置发生异常时回调
     */
    public void setErrorListener(SessionListener.ErrorListener<T> listener) {
        mErrorListener = listener;
    }

    /**
     * wrapper.tag must be non-null, because ConcurrentHashMap.remove and
     * ConcurrentSkipListSet.remove both throw NullPointerException for null. The set also needs T
     * to be Comparable, or its remove throws ClassCastException.
     */
    protected synchronized void deliverDisconnected(SessionWrapper<T> wrapper) {
        // This log line calls hashCode on mIChannel, so a wrapper with a null channel throws here
        // before anything is removed.
        mLogger.info("WS {}:deliverDisconnected", wrapper.mIChannel.hashCode());
        mSessionDictionary.remove(wrapper.tag);
        mTempConnections.remove(wrapper.tag);
        mLogger.info("remove wrapper: {}", wrapper.tag);

        // Removal comes before notification, so a listener that calls isSessionAlive for this tag
        // already sees false.
        if (mMainThreadExecutor != null) {
            mMainThreadExecutor.execute(new DeliverRunnable(1, wrapper));
        } else   if (mDisconnectedListener != null) {
            mDisconnectedListener.onDisconnected(wrapper);
        }
    }

    /** 判断tag的通道是否仍存活 */
    public boolean isSessionAlive(T tag) {
        // Alive means the tag maps to a wrapper whose mIChannel is set; the transceiver is not
        // checked. The null tag test must come first because ConcurrentHashMap.get rejects null
        // keys.
        synchronized (mLock) {
            if (tag == null) {
                mLogger.error("tag is null");
                return false;
            } else if (mSessionDictionary == null) {
                mLogger.error("mSessionDictionary is null");
                return false;
            } else if (mSessionDictionary.get(tag) == null) {
                mLogger.error("no tag in mSessionDictionary");
                return false;
            } else if (mSessionDictionary.get(tag).mIChannel == null) {
                mLogger.error("channel is null");
                return false;
            }
            return true;
        }
    }

    /**
     * 获取SessionWrapper对应的通讯队列
     */
    public IRequestQueue getRequestQueue(T tag) {
        // Returns null for a null or unknown tag and logs every stored key to trace the mismatch.
        // A known wrapper must have a non-null transceiver.
        synchronized (mLock) {
            SessionWrapper<T> wrapper = getSessionWrapper(tag);
            if (wrapper != null) {
                return wrapper.transceiver.getRequestQueue();
            } else {
                mLogger.info("wrapper is null, size = {}", mSessionDictionary.size());
                for (Map.Entry<T, SessionWrapper<T>> entry : mSessionDictionary.entrySet()) {
                    mLogger.info("session: {}", entry.getKey().toString());
                }
                return null;
            }
        }
    }

    /**
     * 获取SessionWrapper
     */
    private SessionWrapper<T> getSessionWrapper(T tag) {
        // Guards against a null tag because ConcurrentHashMap.get throws on null keys; an unknown
        // tag also yields null.
        SessionWrapper<T> wrapper = null;
        if (tag != null) {
            wrapper = mSessionDictionary.get(tag);
        } else {
            mLogger.info("tag is null");
        }
        return wrapper;
    }

    /** what: 1 断连, 2 连接, 3 异常 */
    private class DeliverRunnable implements Runnable {
        /**
         * Event code as listed above; obj carries the ErrorDetail only for code 3.
         */
        private int what;
        private SessionWrapper<T> wrapper;
        private Object obj;

        public DeliverRunnable(int what, SessionWrapper<T> session, Object obj) {
            this.what = what;
            this.wrapper = session;
            this.obj = obj;
        }

        public DeliverRunnable(int what, SessionWrapper<T> session) {
            this(what, session, null);
        }

        @Override
        public void run() {
            // Reads the listener fields when it runs, so a listener set or cleared after posting
            // is the one used. Codes other than 1 to 3 do nothing.
            switch (what) {
                case 1:
                    if (null != mDisconnectedListener) {
                        mDisconnectedListener.onDisconnected(wrapper);
                    }
                    break;
                case 2:
                    if (null != mConnectedListener) {
                        mConnectedListener.onConnected(wrapper);
                    }
                    break;
                case 3:
                    if (null != mErrorListener) {
                        // obj must be an ErrorDetail or null, or this cast throws
                        // ClassCastException when the task runs.
                        mErrorListener.onError(wrapper, (ErrorDetail)obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
