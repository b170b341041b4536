/*
 * Opens router channels in the background, wraps each opened channel in a LunaDataTransceiver
 * keyed by its transceiver address, and reports connect, disconnect and error events to listeners
 * the caller registers. connect hands the work to a ConnectingRunnable on CachedThreadHandler,
 * which stores the wrapper in mTransceiverDic and calls the connected listener. The transceiver's
 * disconnect callback finds the wrapper through the transceiver's tag, removes it again and calls
 * the disconnected listener. Connected and open-failure callbacks run on the worker thread; the
 * already-connected error runs on the thread calling connect.
 */
package novj.platform.vxkit.crouter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import novj.publ.net.IChannel;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.router.common.LoginInfo;
import novj.publ.net.speer.BaseDataTransceiver;
import novj.publ.net.speer.LunaDataTransceiver;
import novj.publ.os.CachedThreadHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RouterSessionManager {
    private         ConnectedListener                mConnectedListener;
    private         DisconnectedListener             mDisconnectedListener;
    private         ErrorListener                    mErrorListener;
    /**
     * Map from transceiver address to its live wrapper; adds and removes are also guarded by
     * transceiverLock.
     */
    private Map<Integer, TransceiverWrapper>         mTransceiverDic;
    private final   String                           TAG = RouterSessionManager.class.getSimpleName();
    private         Object                           transceiverLock = new Object();
    Logger logger = LoggerFactory.getLogger("RouterSessionManager");
    
    public interface DisconnectedListener {
        void onDisconnected(TransceiverWrapper transceiverWrapper);
    }
    
    public interface ConnectedListener {
        void onConnected(TransceiverWrapper transceiverWrapper);
    }
    
    public interface ErrorListener {
        void onError(int transAddress, ErrorDetail error);
    }
    
    public void setDisconnectedListener(DisconnectedListener listener) {
        mDisconnectedListener = listener;
    }
    
    public void setConnectedListener(ConnectedListener listener) {
        mConnectedListener = listener;
    }
    
    public void setErrorListener(ErrorListener listener) {
        mErrorListener = listener;
    }
    
    public class TransceiverWrapper {
        public int transAddress;
        public LunaDataTransceiver transceiver;
        public TransceiverWrapper(int transAddress, LunaDataTransceiver transceiver) {
            this.transAddress = transAddress;
            this.transceiver = transceiver;
        }
    }
    
    /**
     * Runs when a transceiver disconnects: it finds the wrapper through the tag, removes the map
     * entry, clears the tag and then notifies the listener. A transceiver whose tag is not a
     * wrapper is ignored, so a repeat call after the tag is cleared does nothing.
     */
    private BaseDataTransceiver.IDisconnectedListener mDisconnectedLis = new BaseDataTransceiver.IDisconnectedListener() {
        @Override
        public void onDisconnected(BaseDataTransceiver transceiver) {
            LunaDataTransceiver lTransceiver = (LunaDataTransceiver)transceiver;
            if (lTransceiver.tag instanceof TransceiverWrapper) {
                TransceiverWrapper transceiverWrapper = (TransceiverWrapper)lTransceiver.tag;
                removeTransceiverWrapper(transceiverWrapper.transAddress);
                lTransceiver.tag = null;
                deliverDisconnected(transceiverWrapper);
            }
        }
    };
    
    public RouterSessionManager() {
        mTransceiverDic = new ConcurrentHashMap<Integer, RouterSessionManager.TransceiverWrapper>();
    }
    
    private void deliverDisconnected(TransceiverWrapper transceiverWrapper) {
        if(mDisconnectedListener != null) {
            mDisconnectedListener.onDisconnected(transceiverWrapper);
        }
    }
    
    private void deliverConnected(TransceiverWrapper transceiverWrapper) {
        if (mConnectedListener != null) {
            mConnectedListener.onConnected(transceiverWrapper);
        }
    }
    
    private void deliverError(int transAddress, ErrorDetail error) {
        if (mErrorListener != null) {
            mErrorListener.onError(transAddress, error);
        }
    }
    
    /**
     * One session per address: if a wrapper already exists the error listener is called at once on
     * this thread; otherwise the channel is opened on a worker and the outcome arrives through the
     * connected or error listener.
     */
    public void connect(int transceiverAddress, IChannel channel) {
        TransceiverWrapper transceiverWrapper = getTransceiverWrapper(transceiverAddress);
        if (transceiverWrapper == null) {
            CachedThreadHandler.execute(new ConnectingRunnable(transceiverAddress, channel));
        } else {
            deliverError(transceiverAddress, new ErrorDetail(-2147483625, "the connect is already existed"));
        }
    }
    
    /**
     * Logs in synchronously through a new LoginManager with a timeout of 1000 and returns true
     * only for a non-null successful result; timeouts, missing queues and failures all give false.
     */
    public boolean login(int id) {
        boolean ret = false;
        LoginInfo loginInfo = new LoginInfo(id);
        LoginManager.RResult rResult = new LoginManager().login(loginInfo, 1000);
        if(rResult != null && rResult.isSuccess) {
            ret = true;
        }
        return ret;
    }
    
    public TransceiverWrapper getTransceiverWrapper(int transAddress) {
        return mTransceiverDic ==null? null : mTransceiverDic.get(transAddress);
    }
    
    /**
     * Keeps the first wrapper for an address; a later wrapper with the same address is not stored.
     */
    private void addTransceiverWrapper(int transAddress, TransceiverWrapper transceiverWrapper) {
        synchronized (transceiverLock) {
            if (!mTransceiverDic.containsKey(transAddress)) {
                mTransceiverDic.put(transAddress, transceiverWrapper);
            }
        }
    }
    
    private TransceiverWrapper removeTransceiverWrapper(int transAddress) {
        synchronized (transceiverLock) {
            return mTransceiverDic.remove(transAddress);
        }
    }
    
    private class ConnectingRunnable implements Runnable {
        private IChannel mChannel;
        private int transceiverAddress;
        public ConnectingRunnable(int transceiverAddress, IChannel channel) {
            this.mChannel = channel;
            this.transceiverAddress = transceiverAddress;
        }
        
        @Override
        public void run() {
            // Locking on the class object makes opening and registering run one at a time across
            // all RouterSessionManager instances.
            synchronized (RouterSessionManager.class) {
                int result = mChannel.open();
                // A result of 0 from open counts as success; any other value goes to the error
                // listener as the error code.
                if (result == 0) {
                    logger.info("{} connect router success",Integer.toHexString(transceiverAddress));

                    LunaDataTransceiver transceiver = null;
                    // The fourth constructor argument is false only for this one fixed address and
                    // true for every other address.
                    if (transceiverAddress == 2130706440) {
                        transceiver = new LunaDataTransceiver(mChannel, (byte)0, true, false, transceiverAddress, null);
                    } else {
                        transceiver = new LunaDataTransceiver(mChannel, (byte)0, true, true, transceiverAddress, null); 
                    }
                    
                    // The listener and tag are set before the wrapper is stored and announced, so
                    // the disconnect callback can map the transceiver back to its address and
                    // remove the entry.
                    transceiver.addOnDisconnectListener(mDisconnectedLis);
                    TransceiverWrapper wrapper = new TransceiverWrapper(transceiverAddress, transceiver);
                    transceiver.tag = wrapper;
                    addTransceiverWrapper(transceiverAddress, wrapper);
                    deliverConnected(wrapper);
                } else {
                    deliverError(transceiverAddress, new ErrorDetail(result, "connected router failed..."));
                }
            }
        }
    }
}
