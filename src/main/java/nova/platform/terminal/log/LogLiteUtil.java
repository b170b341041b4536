package nova.platform.terminal.log;

import java.io.File;

import nova.platform.terminal.WorkingDirectory;

/**
 * Log housekeeping of the older version: reloading the log configuration and removing what a
 * log left behind.
 */
public class LogLiteUtil {

    /**
     * Reloads the logger configuration (logback.xml), so the appenders start afresh, for example
     * after the clock changed. The receiver names who asked.
     */
    public static void loadLogConfing(String receiver) {
        // receiver is not used; every caller gets the same reload.
        nova.android.runninglogservice.internal.contract.LogLiteUtil.INSTANCE.loadLogConfig();
    }

    /**
     * Deletes the mmap buffer files (".tmp", see MmapOutputStream) that a process which ended
     * without closing its log left in the running-log directory.
     */
    public static void deletInvalidLog() {
        File[] files = new File(WorkingDirectory.RUNNINGLOG_DIR).listFiles();
        // listFiles returns null when the directory is missing or can't be listed.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".tmp")) {
                // A failed delete is ignored, and the file is tried again on the next call.
                file.delete();
            }
        }
    }
}
