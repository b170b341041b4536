/*
 * Reports storage, memory and per-process memory figures, and converts byte counts to and from
 * short unit strings such as "1.5M". Storage sizes come from StatFs on the data and external
 * storage directories. Total RAM comes from the first line of /proc/meminfo, available RAM from
 * ActivityManager, and per-process figures from Debug.MemoryInfo. formatFileSize and
 * getSizeFromFormat both step units by 1024, so a value formatted by one can be read back by the
 * other, minus the rounded digits.
 */
package nova.android.toolscomponent.android;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.StringUtil;

/**
 * SystemStorageSizeUtil
 */
public class SystemStorageSizeUtil {

	private static final String TAG = SystemStorageSizeUtil.class
			.getSimpleName();

	private static IBaseLogger logger = LoggerManager.getRunningLogger(TAG);

	// 小数点格式化
	private static DecimalFormat fileIntegerFormat = new DecimalFormat("#0");
	/**
	 * "#0" prints a whole number, while "#0.#" prints at most one fraction digit and drops a
	 * trailing zero.
	 */
	private static DecimalFormat fileDecimalFormat = new DecimalFormat("#0.#");
	public final static int ONE_THOUSAND_AND_TWENTY_FOUR = 1024;
	/**
	 * The process name that getRunningAppProcessInfo matches when the caller passes null.
	 */
	private final static String PACKET_NAME = "nova.priv.terminal.easypluto";
	/**
	 * Returned by the external-storage size methods when no medium is mounted, so callers must
	 * check for it before doing arithmetic.
	 */
	private static final int ERROR = -1;

	/**
	 * judge whether has external memory
	 * 
	 * @return boolean
	 */
	public static boolean externalMemoryAvailable() {
		// True only for MEDIA_MOUNTED; read-only mounts and all other states count as unavailable.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * get internal available memory size
	 * 
	 * @return long byte format memory size
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSizeLong();
		long availableBlocks = stat.getAvailableBlocksLong();
		// Size in bytes is block count times block size. Available blocks are those usable by
		// apps, so this can be less than the raw free space.
		return availableBlocks * blockSize;
	}

	/**
	 * get internal total memory size
	 * 
	 * @return long byte format total size
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSizeLong();
		long totalBlocks = stat.getBlockCountLong();
		return totalBlocks * blockSize;
	}

	/**
	 * get external available memory size
	 * 
	 * @return long byte format
	 */
	public static long getAvailableExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long availableBlocks = stat.getAvailableBlocksLong();
			return availableBlocks * blockSize;
		}
		return ERROR;
	}

	/**
	 * get external total memory size
	 * 
	 * @return long byte format total size;
	 */
	public static long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long totalBlocks = stat.getBlockCountLong();
			return totalBlocks * blockSize;
		}
		return ERROR;
	}

	/**
	 * 获得系统总内存(byte)
	 * 
	 * @return 系统总内存(byte)
	 */
	public static long getTotalMemorySize() {
		long initialMemory = 0;
		BufferedReader localBufferedReader = null;
		FileReader localFileReader = null;
		try {
			localFileReader = new FileReader("/proc/meminfo");
			localBufferedReader = new BufferedReader(localFileReader, 8192);
			// The first line of /proc/meminfo is the MemTotal entry in kB. For example, "MemTotal:
			// 2048000 kB" splits into three tokens, and the second gives 2048000 * 1024 =
			// 2097152000 bytes. After an IOException the method returns 0.
			String str = localBufferedReader.readLine();// meminfo
			String[] arrayOfString = str.split("\\s+");
			initialMemory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
			localBufferedReader.close();
		} catch (IOException e) {
			logger.info("IOException:{}", e);
		} finally {
			try {
				if (localFileReader != null) {
					localFileReader.close();
				}
				if (localBufferedReader != null) {
					localBufferedReader.close();
				}
			} catch (IOException e) {
				logger.info("IOException:{}", e);
			}
		}
		return initialMemory;
	}

	/**
	 * 转换byte数为放大单位数
	 * 
	 * @param size
	 *            byte值
	 * @param isInteger
	 *            是否有小数位
	 * @return 转换后的数字
	 */
	public static String formatFileSize(long size, boolean isInteger) {
		DecimalFormat df = isInteger ? fileIntegerFormat : fileDecimalFormat;
		String fileSizeString = "";
		// Zero and negative sizes fail this test and fall to the K branch, so 0 prints as "0K".
		// For example, 1536 bytes is at least 1024 and under 1048576, so 1536 / 1024 = 1.5 prints
		// as "1.5K" with the decimal format.
		if (size < ONE_THOUSAND_AND_TWENTY_FOUR && size > 0) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < ONE_THOUSAND_AND_TWENTY_FOUR
				* ONE_THOUSAND_AND_TWENTY_FOUR) {
			fileSizeString = df.format((double) size
					/ ONE_THOUSAND_AND_TWENTY_FOUR)
					+ "K";
		} else if (size < ONE_THOUSAND_AND_TWENTY_FOUR
				* ONE_THOUSAND_AND_TWENTY_FOUR
				* ONE_THOUSAND_AND_TWENTY_FOUR) {
			fileSizeString = df.format((double) size
					/ (ONE_THOUSAND_AND_TWENTY_FOUR * ONE_THOUSAND_AND_TWENTY_FOUR))
					+ "M";
		} else {
			// Every size of 1024 M or more is shown in G, since there is no larger unit.
			fileSizeString = df
					.format((double) size
							/ (ONE_THOUSAND_AND_TWENTY_FOUR
									* ONE_THOUSAND_AND_TWENTY_FOUR * ONE_THOUSAND_AND_TWENTY_FOUR))
					+ "G";
		}
		return fileSizeString;
	}

	/**
	 * 根据大单位的数字(带G、M、K、B等单位)转换为字节
	 * 
	 * @param strLength
	 *            String 需要转换的字符串
	 * @return long 转换后的数字
	 */
	public static long getSizeFromFormat(String strLength) {
		long longValue = 0L;

		if (StringUtil.isEmpty(strLength)) {
			return longValue;
		}

		try {
			// Units are tested in the order G, M, m, K, k, B, b, and the number is the text before
			// the first match. For example, "1.5M" gives 1.5 * 1024 * 1024 = 1572864, and "2KB"
			// matches K first, giving 2048. A lowercase g is not recognised, so "1g" fails to
			// parse and yields 0.
			int index = strLength.indexOf("G");
			if (index >= 0) {
				longValue = (long) (Float.parseFloat(strLength
						.substring(0, index))
						* ONE_THOUSAND_AND_TWENTY_FOUR
						* ONE_THOUSAND_AND_TWENTY_FOUR * ONE_THOUSAND_AND_TWENTY_FOUR);
			} else if (strLength.indexOf("M") >= 0) {
				index = strLength.indexOf("M");
				longValue = (long) (Float.parseFloat(strLength
						.substring(0, index))
						* ONE_THOUSAND_AND_TWENTY_FOUR
						* ONE_THOUSAND_AND_TWENTY_FOUR);
			} else if (strLength.indexOf("m") >= 0) {
				index = strLength.indexOf("m");
				longValue = (long) (Float.parseFloat(strLength
						.substring(0, index))
						* ONE_THOUSAND_AND_TWENTY_FOUR
						* ONE_THOUSAND_AND_TWENTY_FOUR);
			} else if (strLength.indexOf("K") >= 0) {
				index = strLength.indexOf("K");
				longValue = (long) (Float.parseFloat(strLength
						.substring(0, index)) * ONE_THOUSAND_AND_TWENTY_FOUR);
			} else if (strLength.indexOf("k") >= 0) {
				index = strLength.indexOf("k");
				longValue = (long) (Float.parseFloat(strLength
						.substring(0, index)) * ONE_THOUSAND_AND_TWENTY_FOUR);
			} else if (strLength.indexOf("B") >= 0) {
				index = strLength.indexOf("B");
				longValue = (long) Float.parseFloat(strLength.substring(0,
						index));
			} else if (strLength.indexOf("b") >= 0) {
				index = strLength.indexOf("b");
				longValue = (long) Float.parseFloat(strLength.substring(0,
						index));
			} else {
				// With no unit the text is taken as a byte count, and the cast truncates any
				// fraction toward zero.
				longValue = (long) Float.parseFloat(strLength);
			}
		} catch (NumberFormatException e) {
			logger.info("NumberFormatException:{}", e);
		}

		return longValue;
	}

	/**
	 * 获得系统可用内存(byte)
	 * 
	 * @return 系统可用内存(byte)
	 */
	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);// 接下来就是获取系统MEMERY
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// getMemoryInfo fills mi in place; availMem is in bytes.
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	/**
	 * 获取进程内存信息，包含dalvik、native、other三部分,单位(KB) 传入的包名为空时取默认包名
	 * 
	 * @param context
	 * @return List<ProcessInfo>
	 */
	public static List<ProcessInfo> getRunningAppProcessInfo(Context context,
			String packetName) {

		List<ProcessInfo> runningAppProcessInfoList = new ArrayList<ProcessInfo>();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfolist = activityManager
				.getRunningAppProcesses();
		// Memory is queried for every running process, one pid at a time, but only processes whose
		// name equals packetName are added. A null packetName selects PACKET_NAME, and the list is
		// empty when no process matches.
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processInfolist) {
			String processName = runningAppProcessInfo.processName;
			int[] myMempid = new int[] { runningAppProcessInfo.pid };
			Debug.MemoryInfo[] memoryInfo = activityManager
					.getProcessMemoryInfo(myMempid);
			// The dalvik, native and other private dirty values are in kB, and totalSize is their
			// sum; for example, 10000 + 5000 + 2000 gives 17000.
			int pidByteSize = memoryInfo[0].dalvikPrivateDirty;
			int pidByteNativeSize = memoryInfo[0].nativePrivateDirty;
			int otherByteNativeSize = memoryInfo[0].otherPrivateDirty;
			memoryInfo[0].getTotalPrivateDirty();

			// 将一个进程信息存入ProcessInfo
			ProcessInfo processInfo = new ProcessInfo();
			processInfo.dalvikSize = memoryInfo[0].dalvikPrivateDirty;
			processInfo.processName = processName;
			processInfo.nativeSize = memoryInfo[0].nativePrivateDirty;
			processInfo.otherSize = memoryInfo[0].otherPrivateDirty;
			processInfo.totalSize = pidByteSize + pidByteNativeSize
					+ otherByteNativeSize;
			// 获取专属于我们应用的进程信息
			if (packetName == null) {
				packetName = PACKET_NAME;
			}
			if (processName.equals(packetName)) {
				runningAppProcessInfoList.add(processInfo);
			}
		}
		return runningAppProcessInfoList;
	}

	/**
	 * 进程信息
	 * 
	 */
	public static class ProcessInfo {
		String processName;
		int dalvikSize; // 单位为KB
		int nativeSize; // 单位为KB
		int otherSize; // 单位为KB
		int totalSize;

		@Override
		public String toString() {
			return "ProcessInfo{" + "processName='" + processName + '\''
					+ ", dalvikSize=" + dalvikSize + ", nativeSize="
					+ nativeSize + ", otherSize=" + otherSize + ", totalSize="
					+ totalSize + '}';
		}
	}

}
