/*
 * Wraps a channel and hands its incoming bytes to the subclass's onReceived, either from a reader
 * task on a shared thread pool that loops on read (active mode) or through the channel's receive
 * listener (passive mode). When the reader stops or the channel reports a disconnect,
 * onDisconnected notifies each registered listener once and then closes the channel. Outgoing data
 * goes straight to the channel's write.
 */
package novj.publ.net.speer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import novj.publ.net.IChannel;
import novj.publ.net.IChannelReceiveListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDataTransceiver {
    protected static final String TAG                   = BaseDataTransceiver.class.getSimpleName();

    /**
     * Shared by every instance; a cached pool gives each active transceiver its own reader thread
     * for as long as its read loop runs.
     */
    private static  ExecutorService        threadPool   = Executors.newCachedThreadPool();

    private Logger mLogger = LoggerFactory.getLogger("BaseDataTransceiver");
    private final Logger logger = LoggerFactory.getLogger("BaseDataTransceiver");

    private final IChannel mChannel;
    private int mRecvBufferSize;
    private byte[] mRecvBuffer;
    
    
    
    /**
     * 构造一个收发器对象.
     * 
     * @param channel 底层通道
     * @param recvBufferSize 作为接收缓冲区大小存在
     * @param activeAccept 指定是否需要主动获取数据,而不是被动接收数据（数据需要由底层调用onReceived方法接收）
     */
    public BaseDataTransceiver(IChannel channel, int recvBufferSize, boolean activeAccept) {
        this.mChannel = channel;
        if(activeAccept) {
            // Buffer size has a floor of 4096: a request of 1000 gives 4096, while 8192 stays
            // 8192.
            this.mRecvBufferSize = recvBufferSize < 4096 ? 4096 : recvBufferSize;
            this.mRecvBuffer = new byte[mRecvBufferSize];
            // The reader may start running before a subclass constructor has finished, so subclass
            // state that onReceived uses can still be unset when the first data arrives.
            threadPool.execute(this.mRunnable);
        }
        else
            channel.setOnChannelReceiveListener(this.mChannelReceiveListener);
    }

    /**
     * Uses the minimum receive buffer size of 4096.
     */
    public BaseDataTransceiver(IChannel channel, boolean activeAccept) {
        this(channel, 4096, activeAccept);
    }

    /**
     * Only installed in passive mode; it forwards the channel's callbacks to this object's own
     * onReceived and onDisconnected.
     */
    private IChannelReceiveListener mChannelReceiveListener = new IChannelReceiveListener() {
    	@Override
    	public void onReceived(byte[] readBuffer, int length) {
    		BaseDataTransceiver.this.onReceived(readBuffer, length);
    	}
    	
    	@Override
    	public void onDisconnected() {
    		BaseDataTransceiver.this.onDisconnected();
    	}
    	
    	
    };
    
    /**
     * 接收数据报。
     */
    protected abstract void onReceived(byte[] buffer, int size);
    
    
    private final Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (mChannel != null) {
                while (true) {
                    try {
                        int readLen = 0;

                        // The same buffer is reused for every read, so onReceived must consume or
                        // copy the first readLen bytes before returning.
                        while ((readLen = mChannel.read(mRecvBuffer, 0, mRecvBufferSize)) > 0) {
                        	onReceived(mRecvBuffer, readLen);
                        }

                        // A read of 0 is logged as a graceful end and a negative read as an abrupt
                        // one; both leave the loop.
                        if (readLen == 0)
                            logger.error("the session elegently quit. readLen={}", readLen);
                        else
                            logger.error("the session crudely quit. readLen={}", readLen);

                        // Exceptions skip this break, so after one is logged the outer loop starts
                        // reading again.
                        break;
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    	logger.error("TcpSession index out of bounds: {}", e);
                    }catch (Exception e) {
                        logger.error("{}", e);
                    }
                }

                // Runs once, after the read loop has ended.
                onDisconnected();
                logger.info("TcpSession quit receiving.");
            } else {
                logger.info("channel init is null. ");
            }
        }
    };

    /**
     * Null and already registered listeners are ignored.
     */
    public void addOnDisconnectListener(IDisconnectedListener listener) {
        synchronized(this) {
            if(mDisconnectListenerList != null && listener != null && !mDisconnectListenerList.contains(listener))
                this.mDisconnectListenerList.add(listener);
        }
    }
    
    public void close() {
        if (mChannel != null) {
            mChannel.close();
        } else {
            mLogger.info("mChannel is null");
        }
    }

    private List<IDisconnectedListener> mDisconnectListenerList = new ArrayList<BaseDataTransceiver.IDisconnectedListener>();
    
    /**
     * 已断开连接.
     */
    protected void onDisconnected() {
        // Each listener is called once and then removed, so a later disconnect notifies only
        // listeners added since.
        Iterator<IDisconnectedListener> iterator = mDisconnectListenerList.iterator();
        while(iterator.hasNext()) {
            IDisconnectedListener listener = iterator.next();
            listener.onDisconnected(this);
            iterator.remove();
        }
        this.close();
    }

    
    public static interface IDisconnectedListener {
        public void onDisconnected(BaseDataTransceiver sender);
    }

    public IChannel getChannel() {
        return mChannel;
    }

    public int send(byte[] buffer, int offset, int count) {
        // Returns the channel's write result, or a fixed negative code when there is no channel.
        return mChannel != null ? mChannel.write(buffer, offset,  count) : -2147483646;
    }
}
