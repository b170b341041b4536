/*
 * Checks whether any running app process has exactly the given name: it asks ActivityManager for
 * the running processes, compares each name with equals, and returns true on the first match.
 */
package nova.publ.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityUtils {
	
	// 判断是否有相应的进程运行
	public static boolean isRunningTaskExist(Context context, String processName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : processList) {
			if (info.processName.equals(processName)) {
				return true;
			}
		}
		return false;
	}

}
