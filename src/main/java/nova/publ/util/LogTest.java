/*
 * Appends one line to a fixed product-test log file on each call. The message is wrapped with the
 * current time, level "I" and tag "ProductTest", turned into JSON, and followed by CRLF. Errors go
 * to ErrorLogger and are never thrown to the caller. The asset copy in FileUtilsForAndroid uses it
 * to record IO failures.
 */
package nova.publ.util;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import nova.publ.serializable.LogOutputItem;

import novj.publ.logger.ErrorLogger;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.TimeUtil;

public class LogTest {

	public static void writeLog(String content) {

		BufferedWriter writer = null;

		String logFileName = "/sdcard/nova/viplex_terminal/cache/ProductTestLog.txt";

		try {
			// The true flag opens the file in append mode, so earlier entries stay; closing the
			// writer in finally flushes the buffered line to the file.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFileName, true)));
			String date = TimeUtil.getCurrentTime();
			LogOutputItem item = new LogOutputItem(date, "I", "ProductTest", content);
			String jstr = JsonUtil.toJsonString(item);

			writer.write(jstr);
			writer.write("\r\n");

		} catch (Exception e) {
			ErrorLogger.e(e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e2) {
					ErrorLogger.e(e2);
				}
			}
		}
	}
}
