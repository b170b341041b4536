package novj.publ.os;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;

public class SystemClock implements ISystemClock
{
	public long uptimeMillis()
	{
		// Returns the elapsed time since JVM start from RuntimeMXBean.
		RuntimeMXBean bean = ManagementFactory.getRuntimeMXBean();
		return bean.getUptime();
	}

}
