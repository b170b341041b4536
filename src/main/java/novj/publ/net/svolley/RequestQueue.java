/*
 * Tracks outstanding requests by sequence number and sends them through an INetwork. Each add
 * assigns the next number, starting at 1, stores a wrapper in a map and calls performRequest, all
 * while holding the map lock, so sending, cancelling and lookups are serialized. Asynchronous
 * requests with a positive timeout also get a one-shot task on a single-thread executor; when it
 * fires, the request is cancelled and given an error result with code 4. cancel stops the timer
 * and removes the entry, and getRequestBySequence lets the response side find the request.
 */
package novj.publ.net.svolley;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import novj.publ.net.svolley.Request.IRequest;
import novj.publ.net.svolley.Request.IRequestAsync;
import novj.publ.net.svolley.Request.IRequestSync;
import novj.publ.net.svolley.Request.RequestResult;
import novj.publ.os.FutureScheduledExecutor;
import novj.publ.os.NamedThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestQueue implements IRequestQueue {

    private final INetwork mNetwork;
    private Logger mLogger = LoggerFactory.getLogger("RequestQueue");


    /**
     * incrementAndGet makes the first sequence 1; after Integer.MAX_VALUE the numbers wrap to
     * negative values.
     */
    private AtomicInteger mSequenceGenerator = new AtomicInteger();
    private final Map<Integer, RequestWrapper> mSnRequestMaps = new HashMap<>();
    /**
     * A single thread runs every timeout task for this queue.
     */
    private FutureScheduledExecutor mExecutor = new FutureScheduledExecutor(1, new NamedThreadFactory("RequestQueue"));

    private IRequestCycle mCycle;

    public RequestQueue(INetwork network) {
        mNetwork = network;
        mLogger.debug("create RequestQueue {} with network {}", hashCode(), network != null ? network.hashCode() : null);
    }

    private int getSequenceNumber() {
        return mSequenceGenerator.incrementAndGet();
    }

    @Override
    public IRequest add(IRequestAsync request) {
        // The request is given its queue before it is sent, so it can call back into it.
        request.setRequestQueue(this);

        synchronized (mSnRequestMaps) {
            int newSN = getSequenceNumber();
            request.setSequence(newSN);

            // request mode 2 is asynchronous
            RequestWrapper wrapper;
            // A timeout of 0 or less means no timer; for example, getTimeoutMs of 3000 schedules
            // the timeout task 3000 ms from now. The timer starts before the entry is stored and
            // before the request is sent.
            if (request.getTimeoutMs() > 0) {
                wrapper = new RequestWrapper(request, 2, mExecutor, mTimeoutListener);
                wrapper.scheduleTimerTask(request.getTimeoutMs());
            } else {
                wrapper = new RequestWrapper(request, 2);
            }

            mLogger.debug("RequestQueue {} add async request {} sequence {} into mSnRequestMaps", hashCode(), request.hashCode(), newSN);

            try {
                mSnRequestMaps.put(newSN, wrapper);
            } catch (Exception e) {
                mLogger.error("RequestQueue {} add async request {} sequence {} into mSnRequestMaps get error {}",
                        hashCode(), request.hashCode(), newSN, e.getMessage());
            }

            if (mCycle != null) {
                mCycle.beforeSendRequest(request);
            }
            // performRequest runs inside the lock, so a slow send holds up other add, cancel and
            // getRequestBySequence calls.
            mNetwork.performRequest(request);
            if (mCycle != null) {
                mCycle.afterSendRequest(request);
            }

            return request;
        }
    }

    @Override
    public IRequest add(IRequestSync request) {
        request.setRequestQueue(this);

        synchronized (mSnRequestMaps) {

            int newSN = getSequenceNumber();
            request.setSequence(newSN);

            // request mode 1 is synchronous
            RequestWrapper wrapper = new RequestWrapper(request, 1);

            mLogger.debug("RequestQueue {} add sync request {} sequence {} into mSnRequestMaps", hashCode(), request.hashCode(), newSN);

            try {
                mSnRequestMaps.put(newSN, wrapper);
            } catch (Exception e) {
                mLogger.error("RequestQueue {} add sync request {} sequence {} into mSnRequestMaps get error {}",
                        hashCode(), request.hashCode(), newSN, e.getMessage());
            }

            mNetwork.performRequest(request);
            return request;
        }
    }

    @Override
    public void cancel(int sn) {
        synchronized (mSnRequestMaps) {
            final RequestWrapper wrapper = mSnRequestMaps.get(sn);
            if (wrapper != null){
                // Stops any pending timeout before the entry is dropped; an unknown sequence is
                // ignored.
                wrapper.cancel();
                mLogger.debug("RequestQueue {} remove request {} sequence {} from mSnRequestMaps", hashCode(), wrapper.request.hashCode(), sn);
                mSnRequestMaps.remove(sn);
            }
        }
    }

    @Override
    public IRequest getRequestBySequence(int sn) {
        IRequest request = null;

        synchronized (mSnRequestMaps) {
            final RequestWrapper wrapper = mSnRequestMaps.get(sn);
            if (wrapper != null) {
                mLogger.debug("RequestQueue {} get request {} by sequence {} isCanceled {}", hashCode(), wrapper.request.hashCode(), sn, wrapper.request.isCanceled());
                request = wrapper.request;
            }
        }

        // Null when no entry exists for the sequence.
        return request;
    }

    private interface ITimeoutListener {
        void onTimeout(RequestWrapper request);
    }

    private static class RequestWrapper {
        public final IRequest request;
        public final int requestMode;

        private TimeoutTimerTask mTimerTask;
        private final ITimeoutListener mTimeoutListener;
        private FutureScheduledExecutor mExecutor;

        public RequestWrapper(IRequest request, int requestMode, FutureScheduledExecutor executor, ITimeoutListener listener) {
            this.request = request;
            this.requestMode = requestMode;
            this.mTimerTask = null;
            this.mExecutor = executor;
            this.mTimeoutListener = listener;
        }

        public RequestWrapper(IRequest request, int requestMode) {
            this(request, requestMode, null, null);
        }

        /**
         * Clearing mTimerTask makes repeated calls no-ops.
         */
        public void cancel() {
            if (mTimerTask != null) {
                mExecutor.cancelTask(mTimerTask);
                mTimerTask = null;
            }
        }

        /**
         * Does nothing for synchronous (mode 1) wrappers.
         */
        public void scheduleTimerTask(long timeoutMs) {
            if (requestMode == 2) {
                mTimerTask = new TimeoutTimerTask();
                mExecutor.schedule(mTimerTask, timeoutMs, TimeUnit.MILLISECONDS);
            }
        }

        private class TimeoutTimerTask extends FutureScheduledExecutor.FutureTask {

            @Override
            public void run() {
                if (mTimeoutListener != null) {
                    mTimeoutListener.onTimeout(RequestWrapper.this);
                }
            }
        }
    }


    private ITimeoutListener mTimeoutListener = new ITimeoutListener(){
        @Override
        public void onTimeout(RequestWrapper request) {
            // Runs on the executor thread: the timer is cleared, the request is marked cancelled,
            // and the code 4 error result is delivered directly rather than through a response
            // delivery.
            if (request.requestMode == 2) {
                request.cancel();
                request.request.cancel();
                IRequestAsync async = (IRequestAsync)(request.request);
                async.deliverError(new RequestResult((short) 4, 0, 0, null));
            }

        }
    };
}
