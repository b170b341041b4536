/*
 * Wraps a named preference store for the trace module, holding an output location and a sampling
 * period for each trace channel. The constructor first creates the running-log directory and the
 * three performance directories on external storage. It then reads the log directory path once and
 * keeps it in a field. The other getters and setters read or write their preference key on every
 * call. The save-directory getters and size limits return fixed values and never touch the
 * preferences.
 */
package nova.publ.trace;

import android.content.Context;

import java.io.File;

import nova.publ.util.SharePreference;

public class Configuration extends SharePreference{

	private String mSaveFilePath;
	private int mLocation;

	/**
	 * Each mkdirs call runs only when its directory is missing, so building this object again on a
	 * device that already has the folders changes nothing on disk.
	 */
	public Configuration(Context context) {
		super(context, "TRACE_MODULE_CONFIGUATION");
		File logDir = new File("/mnt/sdcard/nova/viplex_terminal/" +
                "running_log");
		if (!logDir.exists()) {
			logDir.mkdirs();
		}
		File cpuUsageDir = new File("/mnt/sdcard/nova/viplex_terminal/" +
                "performance/cpu_usage");
		if (!cpuUsageDir.exists()) {
			cpuUsageDir.mkdirs();
		}
		File cpuTempDir = new File("/mnt/sdcard/nova/viplex_terminal/" +
                "performance/cpu_temp");
		if (!cpuTempDir.exists()) {
			cpuTempDir.mkdirs();
		}
		File memoryUsageDir = new File("/mnt/sdcard/nova/viplex_terminal/" +
                "performance/memory_usage");
		if (!memoryUsageDir.exists()) {
			memoryUsageDir.mkdirs();
		}
		mLocation = getInt("KEY_LOG_REDIRECT", 1);
		// The path is read from preferences once, here, and getLogSaveDir returns this cached
		// value, so a new value saved later under this key is not seen until a new Configuration
		// is built. The default is the running_log directory created above.
		mSaveFilePath = getString("KEY_LOG_FILE_PATH", "/mnt/sdcard/nova/viplex_terminal/running_log");
	}

	public synchronized String getLogSaveDir() {
		return mSaveFilePath;
	}

	/**
	 * Location getters default to 0 and period getters default to 1000 when the key has never been
	 * saved. A setter's value is seen by the next getter call because nothing is cached.
	 */
	public int getCpuUsageLocation() {
		return getInt("KEY_CPU_USAGE_REDIRECT", 0);
	}

	public void setCpuUsageLocation(int location) {
		saveInt("KEY_CPU_USAGE_REDIRECT", location);
	}

	public int getCpuUsagePeriod() {
		return getInt("KEY_CPU_USAGE_PERIOD", 1000);
	}

	public void setCpuUsagePeriod(int period) {
		saveInt("KEY_CPU_USAGE_PERIOD", period);
	}

	public int getCpuTemperatureLocation() {
		return getInt("KEY_CPU_TEMPERATURE_REDIRECT", 0);
	}

	public void setCpuTemperatureLocation(int location) {
		saveInt("KEY_CPU_TEMPERATURE_REDIRECT", location);
	}

	public int getCpuTemperaturePeriod() {
		return getInt("KEY_CPU_TEMPERATURE_PERIOD", 1000);
	}

	public void setCpuTemperaturePeriod(int period) {
		saveInt("KEY_CPU_TEMPERATURE_PERIOD", period);
	}

	public int getMemoryUsageLocation() {
		return getInt("KEY_MEMORY_USAGE_REDIRECT", 0);
	}

	public void setMemoryUsageLocation(int location) {
		saveInt("KEY_MEMORY_USAGE_REDIRECT", location);
	}

	public int getMemoryUsagePeriod() {
		return getInt("KEY_MEMORY_USAGE_PERIOD", 1000);
	}

	public void setMemoryUsagePeriod(int period) {
		saveInt("KEY_MEMORY_USAGE_PERIOD", period);
	}

	public int getRunningLogILocation() {
		return getInt("KEY_LOG_I_REDIRECT", 0);
	}

	public void setRunningLogILocation(int location) {
		saveInt("KEY_LOG_I_REDIRECT", location);
	}

	public int getRunningLogWLocation() {
		return getInt("KEY_LOG_W_REDIRECT", 0);
	}

	public void setRunningLogWLocation(int location) {
		saveInt("KEY_LOG_W_REDIRECT", location);
	}

	public int getRunningLogELocation() {
		return getInt("KEY_LOG_E_REDIRECT", 0);
	}

	public void setRunningLogELocation(int location) {
		saveInt("KEY_LOG_E_REDIRECT", location);
	}

	public int getRunningLogDLocation() {
		return getInt("KEY_LOG_D_REDIRECT", 0);
	}

	public void setRunningLogDLocation(int location) {
		saveInt("KEY_LOG_D_REDIRECT", location);
	}

	/**
	 * These three paths are fixed strings equal to the directories made in the constructor, so
	 * they ignore anything stored in preferences.
	 */
	public String getCpuUsageSaveDir() {
		return "/mnt/sdcard/nova/viplex_terminal/" + "performance" +
                "/cpu_usage";
	}

	public String getCpuTempSaveDir() {
		return "/mnt/sdcard/nova/viplex_terminal/" + "performance" +
                "/cpu_temp";
	}

	public String getMemoryUsageSaveDir() {
		return "/mnt/sdcard/nova/viplex_terminal/" + "performance" +
                "/memory_usage";
	}

	/**
	 * 1024 * 1024 * 200 = 209,715,200 bytes, or 200 MiB. It is worked out in int arithmetic and
	 * fits below Integer.MAX_VALUE before widening to long.
	 */
	public long getLogFolderMaxSize() {
		return 1024 * 1024 * 200;
	}

	/**
	 * 1024 * 1024 * 100 = 104,857,600 bytes, or 100 MiB.
	 */
	public long getPerformanceFolderMaxSize() {
		return 1024 * 1024 * 100;
	}

}
