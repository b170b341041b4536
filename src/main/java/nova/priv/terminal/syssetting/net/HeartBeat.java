/*
 * Detects a stalled heartbeat. Callers stamp each beat with refresh, and a soft-timer task started
 * by start wakes every period and measures on the uptime clock how long ago the last stamp was. It
 * counts consecutive late checks, tells the listener once with the package name when the count
 * reaches the limit, and resets the count on any on-time check. refresh and the task share the
 * stamp under the instance lock, and cancel stops the task.
 */
package nova.priv.terminal.syssetting.net;

import android.os.SystemClock;

import nova.publ.trace.Logger;

import novj.publ.os.SoftTimer;
import novj.publ.os.StaticSoftTimer;

/**
 * 心跳记录器.
 */
public class HeartBeat {
	public static final String TAG = HeartBeat.class.getSimpleName();
	/** 最大心跳间隔时间 */
	private final long mMaxTimeout;
	private final int mMaxIllegalCount;
	/**
	 * Consecutive late checks; only the timer task reads or writes it.
	 */
	private int mIllegalCount = 0;
	/** 上一次记录时间 */
	private long mCurrentMillisec = 0;
	private final ExceptionOccursListener mExceptionOccursListener;
	private PeriodTimerTask mPeriodTimerTask;
	private int mExceptionCount = 0;
	private String mPackageName;
	private long mPeriod;

	public HeartBeat(long maxtimeout, int maxIllegalCount, long period,
			ExceptionOccursListener listener) {
		mMaxTimeout = maxtimeout;
		mMaxIllegalCount = maxIllegalCount;
		mExceptionOccursListener = listener;
		mPeriod = period;
		// Stamping at construction gives the first check a full timeout before it can count as
		// late.
		mCurrentMillisec = SystemClock.uptimeMillis();
	}

	public HeartBeat(String packageName, ExceptionOccursListener listener) {
		// 超时时间，最大异常次数，定时查询周期，异常发生监听
		this(5000L, 3,
				5000L, listener);
		mPackageName = packageName;
	}

	public void start() {
		if (mPeriodTimerTask != null) {
			mPeriodTimerTask.cancel();
		}
		mPeriodTimerTask = new PeriodTimerTask();
		/* 延迟一个周期后执行，之后每个周期执行一次检测 */
		StaticSoftTimer.schedule(mPeriodTimerTask, mPeriod, mPeriod);
	}

	/**
	 * 当前心跳时间记录.
	 */
	public void refresh(long currentMillisec) {
		// The value must come from SystemClock.uptimeMillis, because the timer task subtracts it
		// from that clock.
		synchronized (this) {
			mCurrentMillisec = currentMillisec;
		}
	}

	public synchronized void cancel() {
		if (mPeriodTimerTask != null) {
			mPeriodTimerTask.cancel();
			mPeriodTimerTask = null;
		}
	}

	private final class PeriodTimerTask extends SoftTimer.SoftTimerTask {

		@Override
		public void run() {
			try {
				long current = SystemClock.uptimeMillis();
				long diff;
				synchronized (HeartBeat.this) {
					diff = current - mCurrentMillisec;
				}
				/* 当差值超过设定超时时间，就认为是一次不正常心跳发生 */
				if (diff > mMaxTimeout) {
					mIllegalCount++;
				} else {
					mIllegalCount = 0;
				}
				/* 当不正常心跳发生达到设定次数，就认为响应超时并产生回调 */
				if (mIllegalCount == mMaxIllegalCount) {
					// Equality rather than >= gives one callback per run of late checks: with the
					// defaults of a 5000 ms timeout and a limit of 3, the third late check in a
					// row fires it, and a fourth only raises the count to 4.
					mExceptionCount++;
					if (mExceptionOccursListener != null) {
						mExceptionOccursListener.onOccurs(mPackageName);
					}
				}
			} catch (Exception e) {
				Logger.e(TAG, "HeartBeatRecorder:" + e);
			}
		}
	}

	public interface ExceptionOccursListener {
		void onOccurs(String packageName);
	}
}
