/*
 * Reads device load figures from the system: a CPU percentage parsed from one run of the top
 * command, and a temperature read from a thermal file. Each falls back to 0 when nothing usable is
 * found.
 */
package nova.android.monitorservice.internal.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.FileUtils;

public class MonitorUtil {
    private static IBaseLogger logger = LoggerManager.getRunningLogger("MonitorUtil");

    public static int getProcessCpuRate() {
        StringBuilder tv = new StringBuilder();
        int rate = 0;
        try {
            Process process = Runtime.getRuntime().exec("top -n 1");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Only the first non-blank output line is parsed: the loop breaks after it, and an
            // exception on that line ends the scan with the rate still 0.
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() < 1) {
                    continue;
                }
                // Expects the line to contain "User" before the first '%' and "System" before the
                // second; other formats are logged and give 0.
                String[] CPUusr = line.split("%");
                tv.append("USER:" + CPUusr[0] + "\n");
                // For a line like "User 5%, System 3%", splitting on "%" leaves "User 5" and ",
                // System 3", which yield 5 and 3 and a rate of 8.
                String[] CPUusage = CPUusr[0].split("User");
                String[] SYSusage = CPUusr[1].split("System");
                tv.append("CPU:").append(CPUusage[1].trim()).append(" length:").append(CPUusage[1].trim().length()).append("\n");
                tv.append("SYS:").append(SYSusage[1].trim()).append(" length:").append(SYSusage[1].trim().length()).append("\n");
                // Both parts must be whole integers, otherwise the rate stays 0.
                rate = Integer.parseInt(CPUusage[1].trim()) + Integer.parseInt(SYSusage[1].trim());
                break;
            }
        } catch (IOException e) {
            logger.error("IOException:{}", e);
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            logger.error("Exception:{}", e);
        }
        logger.info("rate:{}", rate);
        return rate;
    }

    /**
     * Returns the file's value truncated toward zero, so "45.9" gives 45. A null or empty read
     * gives 0, while non-numeric text throws NumberFormatException to the caller.
     */
    public static int getTemprature() {
        String tempString = FileUtils.readStringFromFile("sys/rockchip_thermal/temp");
        float temp = 0;
        if (!TextUtils.isEmpty(tempString)) {
            temp = Float.parseFloat(tempString.trim());
        }
        return (int) temp;
    }
}
