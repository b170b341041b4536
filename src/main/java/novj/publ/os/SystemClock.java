package novj.publ.os;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;

public class SystemClock implements ISystemClock
{
	public long uptimeMillis()
	{
		// Returns the JVM start time from RuntimeMXBean, not the elapsed time since start.
		RuntimeMXBean bean = ManagementFactory.getRuntimeMXBean();
		return bean.getStartTime();
	}

}
