package nova.publ.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import nova.publ.app.ApplicationWrapper;

/**
 * Samples for the trace pickers: CPU usage, CPU temperature and available memory.
 */
public class MonitorUtil {

    private static final String CPU_STAT = "/proc/stat";
    private static final String CPU_TEMPERATURE = "/sys/class/thermal/thermal_zone0/temp";

    /**
     * Percent of CPU time spent busy over a 100 ms window, from two readings of the "cpu" line of
     * /proc/stat; 0 when it can't be read.
     */
    public static int getProcessCpuRate() {
        long[] first = readCpuTimes();
        try {
            // Blocks the caller for the whole window, so call this off the UI thread.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set. The second reading then comes early and the window is
            // shorter.
            Thread.currentThread().interrupt();
        }
        long[] second = readCpuTimes();
        if (first == null || second == null) {
            return 0;
        }
        long total = second[0] - first[0];
        long idle = second[1] - first[1];
        // Example: a total delta of 200 and an idle delta of 150 give (200 - 150) * 100 / 200 =
        // 25.
        return total <= 0 ? 0 : (int) ((total - idle) * 100 / total);
    }

    /**
     * Total and idle (idle plus iowait) jiffies, or null.
     */
    private static long[] readCpuTimes() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_STAT))) {
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            // Starts at 1 to skip the "cpu" label in fields[0].
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            // On the "cpu" line, fields[4] is idle and fields[5] is iowait.
            long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
            return new long[]{total, idle};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * CPU temperature in degrees Celsius (the thermal zone gives millidegrees); 0 when it can't be
     * read.
     */
    public static float getTemprature() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_TEMPERATURE))) {
            // Example: "45000" becomes 45.0.
            return Float.parseFloat(reader.readLine().trim()) / 1000f;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * Memory available to apps, in MB.
     */
    public static float getAvailableMemory() {
        // Divides by 1048576. Example: 2147483648 becomes 2048.0.
        return SystemStorageSizeUtil.getAvailableMemory(ApplicationWrapper.getContext()) / (1024f * 1024f);
    }
}
