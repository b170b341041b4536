package novj.publ.net.tcp;

import java.util.concurrent.TimeUnit;

import novj.publ.os.FutureScheduledExecutor;
import novj.publ.os.SystemClockProxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *	心跳包记录器
 */
public class HeartBeatRecorder {

	public static final String TAG = HeartBeatRecorder.class.getSimpleName();
	private final int mMaxIllegalCount;
	private int mIllegalCount = 0;
	private final ExceptionOccursListener mExceptionOccursListener;
	private FutureScheduledExecutor mScheduledExecutor;
	private final long mMaxTimeout;
	private long mCurrentMillisec = 0;
	private int mExceptionCount = 0;
	private long mPeriod;
	private PeriodTimerTask mPeriodTimerTask;
	private final Logger mLogger = LoggerFactory.getLogger(TAG);
	/**
	 * 
	 * @param maxtimeout in milliseconds
	 * @param illegalCount, when continuous illegal count reaches it, notify exception occurs
	 * @param period, a period to repeat delay for a task, in milliseconds
	 * @param listener, notified when an exception occurs
	 */
	public HeartBeatRecorder(final long maxtimeout, final int illegalCount, final long period, ExceptionOccursListener listener) {
		mMaxTimeout = maxtimeout;
		mMaxIllegalCount = illegalCount;
		mExceptionOccursListener = listener;
		mPeriod = period;
		// The baseline starts at construction, so the first periods count from creation until
		// refresh is called.
		mCurrentMillisec = SystemClockProxy.uptimeMillis();
	}
	
	/** 开始心跳包记录 */
	public void start() {
		// A single thread runs the periodic check, so mIllegalCount is only touched by one task at
		// a time.
		if (mScheduledExecutor == null) mScheduledExecutor = new FutureScheduledExecutor(1);
		if (mPeriodTimerTask != null) {
			// Cancelling the old task on restart keeps two checks from running at once and
			// restarts the timing.
			mScheduledExecutor.cancelTask(mPeriodTimerTask); // 重新启动时,先视为重新计时
			mPeriodTimerTask = null;
		}
		mPeriodTimerTask = new PeriodTimerTask();
		mScheduledExecutor.scheduleAtFixedRate(mPeriodTimerTask, mPeriod, mPeriod, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * Callers pass an uptime value; mixing in wall-clock time would make the difference in run()
	 * meaningless.
	 */
	public void refresh(long currentMillisec) {
		synchronized (this) {
			mCurrentMillisec = currentMillisec;
		}
	}

	/** 取消心跳记录 */
	public synchronized void cancel() {
		if (mScheduledExecutor != null && mPeriodTimerTask != null) {
			mScheduledExecutor.cancelTask(mPeriodTimerTask);
			// The executor is shut down here, so a later start() builds a new one.
			mScheduledExecutor.shutdown();
			mScheduledExecutor = null;
		}
	}
	
	private final class PeriodTimerTask extends FutureScheduledExecutor.FutureTask {
		@Override
		public void run() {
			try {
				final long current = SystemClockProxy.uptimeMillis();
				long dif;
				synchronized (HeartBeatRecorder.this) {
					dif = current - mCurrentMillisec;
				}
				// Example: with mMaxTimeout 3000 and the last refresh 3500 ms ago, this period
				// counts as illegal.
				if (dif > mMaxTimeout) {
					mIllegalCount++;
				} else {
					mIllegalCount = 0; // reset counter for meet the right case, just the illegal count are continuous
				}
				// The test is equality, not >=, so the listener fires once per unbroken run of
				// illegal periods and not again until a good period resets the counter.
				if (mIllegalCount == mMaxIllegalCount) { // detail to mMaxIllegalCount then remind.	
					mExceptionCount++; // 异常数
					if (mExceptionOccursListener != null) mExceptionOccursListener.onOccurs();
				}
			} catch (Exception e) {
				mLogger.error("HeartBeatRecorder:" + e);
			}
		}
	}
	
	public static interface ExceptionOccursListener {
		void onOccurs();
	}
}
