/*
 * Queues TP request packets on a dedicated looper thread and, after a delay, passes each one to
 * SpaceFactory.operate and logs the response address and ack. Callers post packets through
 * sendMessage or sendMessageDelayed, and these refuse new packets once the pending count passes
 * the limit. While isBusy is set, the handler thread waits up to 50 ms and puts the packet back at
 * the front of the queue instead of operating on it. Packets keep cycling this way until the flag
 * clears. msgCount is shared by the posting threads and the handler thread.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.SpaceFactory;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * 用于模拟FPGA忙碌的情况
 */
public class BusyHandler {

    private static final long DEFAULT_DELAY = 50;
    private static final int MAX_PACKET_COUNT = 10;

    private final IBaseLogger mLogger = LoggerManager.getRunningLogger("BusyHandler");
    private final Handler mHandler;
    /**
     * Number of packets posted but not yet handled: it is incremented before each post and
     * decremented as handling starts.
     */
    private final AtomicInteger msgCount = new AtomicInteger(0);
    private final Object lock = new Object();

    /**
     * Read on the handler thread for every packet; volatile so a change made on another thread is
     * seen there.
     */
    public volatile boolean isBusy = false;

    public BusyHandler() {
        HandlerThread handlerThread = new HandlerThread("busy_handle");
        handlerThread.start();

        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The count drops first, and a busy re-queue raises it again, so a cycling packet
                // still counts as pending.
                msgCount.decrementAndGet();

                TPRequestPacket requestPacket = (TPRequestPacket) msg.obj;

                if (!isBusy) {
                    TPResponsePacket tpResponsePacket = SpaceFactory.operate(requestPacket);
                    mLogger.debug("response: address = {}, ack = {}",
                            Integer.toHexString(tpResponsePacket.getRegAddress()), tpResponsePacket.getAck());
                } else {
                    // This runs on the handler thread itself, so each retry stalls all processing
                    // for up to 50 ms. The re-queue skips the MAX_PACKET_COUNT check.
                    BusyHandler.this.sendMessageAtFrontOfQueue(requestPacket);
                }
            }
        };
    }


    public boolean sendMessageDelayed(TPRequestPacket tpRequestPacket, long delay) {
        // The test is strictly greater-than, so a post is still accepted at count 10 and up to 11
        // packets can be pending.
        if (msgCount.get() > MAX_PACKET_COUNT) {
            mLogger.debug("the message count more than {}", MAX_PACKET_COUNT);
            return false;
        }

        mLogger.debug("sendMessageDelayed: address = {}", Integer.toHexString(tpRequestPacket.getRegAddress()));

        msgCount.incrementAndGet();

        Message msg = Message.obtain();
        // what carries the register address; handling reads only obj.
        msg.what = tpRequestPacket.getRegAddress();
        msg.obj = tpRequestPacket;
        return mHandler.sendMessageDelayed(msg, delay);
    }

    public boolean sendMessage(TPRequestPacket tpRequestPacket) {
        return sendMessageDelayed(tpRequestPacket, DEFAULT_DELAY);
    }

    private boolean sendMessageAtFrontOfQueue(TPRequestPacket tpRequestPacket) {
        mLogger.debug("sendMessageAtFrontOfQueue: address = {}", Integer.toHexString(tpRequestPacket.getRegAddress()));

        Message msg;

        synchronized (lock) {
            try {
                // Timed wait of at most DEFAULT_DELAY. An interrupt is only printed, and the
                // packet is still re-queued.
                lock.wait(DEFAULT_DELAY);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            msgCount.incrementAndGet();
            msg = Message.obtain();
            msg.what = tpRequestPacket.getRegAddress();
            msg.obj = tpRequestPacket;
            return mHandler.sendMessageAtFrontOfQueue(msg);
        }
    }
}
