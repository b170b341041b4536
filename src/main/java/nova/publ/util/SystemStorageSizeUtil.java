/*
 * Memory and size helpers: total memory comes from /proc/meminfo and available memory from
 * ActivityManager. Size strings that carry a unit letter are converted into bytes using 1024-based
 * units.
 */
package nova.publ.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

import nova.android.toolscomponent.StringUtil;

public class SystemStorageSizeUtil {
	
	private static DecimalFormat fileIntegerFormat = new DecimalFormat("#0");
	private static DecimalFormat fileDecimalFormat = new DecimalFormat("#0.#");
	
	/** 
	* 获取系统总内存 
	* 
	* @return 总内存大小，单位为B。 
	*/ 
	public static long getTotalMemorySize() { 
		String dir = "/proc/meminfo"; 
		FileReader fr = null; 
		BufferedReader br = null; 
		long total = 0; 
		try { 
			  fr = new FileReader(dir); // 读取meminfo文件
			  br = new BufferedReader(fr, 8192); 
			  String memoryLine = br.readLine(); // 读取第一行 
			  // The first line has the form "MemTotal:   2048000 kB". Splitting on whitespace puts
			  // the kB count at element 1, so 2048000 becomes 2097152000 bytes. On IOException the
			  // result stays 0.
			  total = Integer.valueOf(memoryLine.split("\\s+")[1]) * 1024L; 
			  br.close(); 
		} catch (IOException e) { 
			  e.printStackTrace(); 
			} finally { 
			  try { 
			    if (fr != null) { 
			      fr.close(); 
			    } 
			    if (br != null) { 
			      br.close(); 
			    } 
			  } catch (IOException e) { 
			    e.printStackTrace(); 
			  } 
		} 
		return total; 
	}
	// 获取手机可用内存
	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);
		// availMem is in bytes.
		return memoryInfo.availMem;
	}

	public static long getSizeFromFormat(String sizeStr) {
		long ret = 0;

		if (StringUtil.isEmpty(sizeStr)) {
			return ret;
		}

		try {
			// Units are checked in the order G, M, m, K, k, B, b, and the number before the first
			// match is parsed. So "10KB" matches K and gives 10240, and "1.5G" gives 1610612736. A
			// string with no unit letter is taken as bytes.
			int s = sizeStr.indexOf("G");
			if (s >= 0) {
				ret = (long) (Float.parseFloat(sizeStr.substring(0, s)) * 1024 * 1024 * 1024);
			} else {

				s = sizeStr.indexOf("M");
				if (s >= 0) {
					ret = (long) (Float.parseFloat(sizeStr.substring(0, s)) * 1024 * 1024);
				} else {

					s = sizeStr.indexOf("m");
					if (s >= 0) {
						ret = (long) (Float.parseFloat(sizeStr.substring(0, s)) * 1024 * 1024);
					} else {

						s = sizeStr.indexOf("K");
						if (s >= 0) {
							ret = (long) (Float.parseFloat(sizeStr.substring(0, s)) * 1024);
						} else {
							s = sizeStr.indexOf("k");
							if (s >= 0) { // 大写K和小写k都判断一下
								ret = (long) (Float.parseFloat(sizeStr.substring(0, s)) * 1024);
							} else {
								s = sizeStr.indexOf("B");
								if (s >= 0) {
									ret = (long) Float.parseFloat(sizeStr.substring(0, s));
								} else {
									s = sizeStr.indexOf("b");
									if (s >= 0) {
										ret = (long) Float.parseFloat(sizeStr.substring(0, s));
									} else {
										ret = (long) Float.parseFloat(sizeStr);
									}
								}
							}
						}
					}
				}
			}
		} catch (NumberFormatException e) {

			// A number that cannot be parsed leaves the result at 0.
			e.printStackTrace();
		}
		return ret;
	}
	
	
}
