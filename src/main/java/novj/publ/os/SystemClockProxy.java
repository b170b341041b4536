/*
 * Static access point for uptime: uptimeMillis delegates to the registered ISystemClock, which by
 * default is SystemClock's JVM uptime from RuntimeMXBean.
 */
package novj.publ.os;

public class SystemClockProxy
{
	private static ISystemClock mSystemClock = new SystemClock();

	public SystemClockProxy()
	{

	}

	/**
	 * 替换SystemClock算法
	 * 
	 * @param systemClock
	 *            替换的算法
	 */
	public static void register(ISystemClock systemClock)
	{
		// Replaces the clock for every caller of uptimeMillis, since the field is static.
		mSystemClock = systemClock;
	}

	public static long uptimeMillis()
	{
		return mSystemClock.uptimeMillis();
	}
}
