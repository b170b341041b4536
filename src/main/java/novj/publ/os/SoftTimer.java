/*
 * Tick-based timer. One thread repeatedly walks the task list under the instance lock, then sleeps
 * mBasePeriod milliseconds, so each tick lasts at least that long. schedule converts delay and
 * period from milliseconds into tick counts, and start launches the thread only once. A task is
 * removed from the list on the first pass after it is cancelled.
 */
package novj.publ.os;

import java.util.ArrayList;
import java.util.Iterator;

public class SoftTimer implements Runnable
{
	private static final String TAG = SoftTimer.class.getSimpleName();

	private static class TaskWrapper
	{
		public SoftTimerTask task;
		public long delay;
		public long period;
		public boolean isOnce;
		public int needCount;
		public int count = 0;

		public TaskWrapper(SoftTimerTask task, boolean isOnce, long delay, long period, int needCount)
		{
			this.task = task;
			this.isOnce = isOnce;
			this.delay = delay;
			this.period = period;
			this.needCount = needCount;
		}
	}

	private boolean mIsRunning = false;
	private final ArrayList<TaskWrapper> mTaskList = new ArrayList<TaskWrapper>();

	private int mBasePeriod;// 唯一的定时器步进精度。

	private Thread mThread;

	public SoftTimer(int period)
	{
		this.mBasePeriod = period;

	}

	@Override
	public void run()
	{
		while (mIsRunning)
		{
			try
			{
				synchronized (this)
				{
					Iterator<TaskWrapper> it = this.mTaskList.iterator();
					while (it.hasNext())
					{
						TaskWrapper tw = it.next();

						if (tw.task.isCanceled())
						{
							it.remove();
							continue;
						}

						// delay is a tick count. For example, a base of 10 ms and a delay of 25 ms
						// give 2 ticks, so the task first runs on the third pass.
						if (tw.delay != 0)
						{
							tw.delay--;
							continue;
						}

						// Runs only when the counter is 0, and the counter wraps at needCount;
						// with needCount 10 the task runs every 10 ticks.
						if (tw.count == 0)
							tw.task.run();

						tw.count++;
						if (tw.count == tw.needCount)
							tw.count = 0;

						// A period below mBasePeriod gives needCount 0, so the counter never wraps
						// and the task runs once and is then removed.
						if (tw.needCount == 0)
							it.remove();
					}
				}

				// The sleep is outside the lock, so schedule can add tasks between passes.
				Thread.sleep(this.mBasePeriod);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void schedule(SoftTimerTask task, long delay, long period)
	{
		synchronized (this)
		{
			// Integer division truncates, so both delay and period round down to whole ticks.
			this.mTaskList.add(new TaskWrapper(task, false, delay / mBasePeriod, period, (int) (period / mBasePeriod)));
		}
	}

	public void start()
	{
		if (mThread == null)
		{
			mIsRunning = true;
			this.mThread = new Thread(this);
			this.mThread.start();
		}
	}

	public static abstract class SoftTimerTask
	{
		private boolean mIsCancel = false;

		public abstract void run();

		public void cancel()
		{
			this.mIsCancel = true;
		}

		public boolean isCanceled()
		{
			return this.mIsCancel;
		}
	}
}
