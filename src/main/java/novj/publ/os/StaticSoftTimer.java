/*
 * Lazily creates one shared 10 ms SoftTimer on the first schedule. Every call invokes start, which
 * does nothing once the timer's thread exists.
 */
package novj.publ.os;

public class StaticSoftTimer
{

	private static class StaticSoftTimerHolder
	{
		private static SoftTimer mTimer = new SoftTimer(10);
	}

	public static void schedule(SoftTimer.SoftTimerTask task, long delay, long period)
	{
		StaticSoftTimerHolder.mTimer.start();
		StaticSoftTimerHolder.mTimer.schedule(task, delay, period);
	}

}
