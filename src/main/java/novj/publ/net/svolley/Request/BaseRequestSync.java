/*
 * Holds the shared state for blocking requests, plus a one-shot handshake. The sending thread
 * calls waitForResult while another thread calls notifyFinished, both under mLock. mFinished
 * records a finish that arrives before the wait, so it is not missed. A failed wait cancels the
 * request through its queue. getRequestMode returns 1 for this kind.
 */
package novj.publ.net.svolley.Request;

import novj.publ.net.svolley.IRequestQueue;
import novj.publ.os.SystemClockProxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基础同步请求数据模型
 */
public abstract class BaseRequestSync implements IRequestSync {
    private int mSequence;

    private boolean mCanceled = false;

    private IRequestQueue mRequestQueue;

    private byte[] mOriginalRPacket;

    private int mProtocolVersionCode;

    private final Object mLock = new Object();

    private boolean mSuccess;

    /**
     * True only while a caller is blocked in waitForResult, so notifyFinished notifies only when
     * someone is waiting.
     */
    private boolean mWaited = false;

    /**
     * Set by notifyFinished, so a finish that arrives before waitForResult is not lost.
     */
    private boolean mFinished = false;

    private final Logger mLogger = LoggerFactory.getLogger("BaseRequestSync");

    /**
     * 构造方法
     */
    public BaseRequestSync() {
    }

   public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public void setSuccess(boolean success) {
        mSuccess = success;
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

    public byte[] getOriginalRPacket() {
        return mOriginalRPacket;
    }


    @Override
    public void setOriginalRPacket(byte[] packet) {
        mOriginalRPacket = packet;
    }

    @Override
    public int getRequestMode() {
        return 1;
    }

    public void setProtocolVersionCode(int protocolVersionCode) {
        this.mProtocolVersionCode = protocolVersionCode;
    }

    public int getProtocolVersionCode() {
        return mProtocolVersionCode;
    }

    @Override
    public void notifyFinished() {
        // A notify is sent only when a waiter has registered. A finish signalled before
        // waitForResult is remembered in mFinished.
        synchronized (mLock) {
            mFinished = true;
            if (mWaited) {
                mLock.notify();
                mWaited = false;
            }
        }
    }

    public boolean waitForResult(long timeout) {
        boolean result;
        synchronized (mLock) {
            // A finish that is already recorded returns true at once and consumes the flag, so the
            // next wait blocks again.
            if (mFinished) {
                mFinished = false;
                return true;
            }
            mWaited = true;
            try {
                long start = SystemClockProxy.uptimeMillis();
                mLock.wait(timeout);
                long end = SystemClockProxy.uptimeMillis();
                // Success is judged by elapsed time. With a timeout of 3000, waking after 120 ms
                // gives true, while waking after the full 3000 ms gives false.
                result = end - start >= timeout? false: true;
            } catch (Exception e) {
                result = false;
                mLogger.error("waitForResult:" + e);
            }
            // Clears the flag that was set by the notify that woke this wait.
            mFinished = false;
        }

        if (!result) {
            // cancel runs outside the lock; it marks the request canceled and asks any attached
            // queue to cancel its sequence.
            cancel();
        }
        return result;
    }
}
