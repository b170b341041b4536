/*
 * Holds the shared state for asynchronous requests: sequence, cancel flag, attached queue, stored
 * reply packet, protocol version code, timeout and whether results go to the UI thread. Subclasses
 * supply packet building and result delivery. getRequestMode returns 2 here, against 1 for the
 * synchronous base.
 */
package novj.publ.net.svolley.Request;

import novj.publ.net.svolley.IRequestQueue;

/**
 * 基础异步请求数据模型
 */
public abstract class BaseRequestAsync implements IRequestAsync {
    private int mSequence;

    private boolean mCanceled = false;

    private IRequestQueue mRequestQueue;

    private byte[] mOriginalRPacket;

    private int mProtocolVersionCode;

    private boolean mIsResultInUIThread;

    /**
     * Returned by getTimeoutMs; it stays 0 until setTimeoutMs is called.
     */
    private long mTimeoutMs;

    /**
     * 构造方法
     */
    public BaseRequestAsync() {
    }

    @Override
    public int getSequence() {
        return mSequence;
    }

    @Override
    public void setSequence(int sequence) {
        mSequence = sequence;
    }

    /**
     * 取消此请求
     */
    public void cancel() {
        // The flag is set even when no queue is attached. With a queue, the queue is asked to
        // cancel by this request's current sequence.
        mCanceled = true;
        if (mRequestQueue != null) {
            mRequestQueue.cancel(mSequence);
        }
    }

    /**
     * 返回是否已经被取消
     *
     * @return 是否已经被取消
     */
    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public void setRequestQueue(IRequestQueue queue) {
        mRequestQueue = queue;
    }

    @Override
    public void setOriginalRPacket(byte[] packet) {
        mOriginalRPacket = packet;
    }

    @Override
    public int getRequestMode() {
        return 2;
    }

    public void setProtocolVersionCode(int protocolVersionCode){
        this.mProtocolVersionCode = protocolVersionCode;
    }

    public int getProtocolVersionCode(){
        return mProtocolVersionCode;
    }

    @Override
    public boolean isResultInUIThread() {
        return mIsResultInUIThread;
    }

    @Override
    public long getTimeoutMs() {
        return mTimeoutMs;
    }

    public void setTimeoutMs(long timeoutMs) {
        mTimeoutMs = timeoutMs;
    }
}
