/*
 * Static helpers that read device resource figures: CPU load from a top command or from kernel
 * /proc counters, a thermal reading, total RAM from /proc/meminfo, and total, used and free space
 * of external storage or any path through StatFs. Each method stands alone, keeps no state between
 * calls and shares only the static logger. Most failures are logged and turned into a fallback
 * value: 0 for parse failures and empty or missing paths, and -1 where a /proc read fails or
 * storage is not mounted. Callers must tell these sentinels apart from real sizes.
 * getSizeFromFormat works the other way, turning a size text with a unit letter into bytes.
 */
package nova.android.toolscomponent;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class StorageUtil {

    public final static int ONE_THOUSAND_AND_TWENTY_FOUR = 1024;

    /**
     * Shared static logger through which every method in the class reports failures and results.
     */
    private static IBaseLogger logger = LoggerManager.getRunningLogger("MonitorUtil");

    private static final String TAG = "MonitorUtil";

    /**
     * get cpu use rate
     */
    public static int getProcessCpuRate() {

        StringBuilder tv = new StringBuilder();
        // Stays 0 when the command cannot run, prints nothing, or its first non-blank line fails
        // to parse, so 0 also means unknown.
        int result = 0;
        String Result;
        Process p;
        try {
            // Runs top for a single iteration and reads its standard output line by line, stopping
            // at the first non-blank line whether or not that line parses.
            p = Runtime.getRuntime().exec("top -n 1");
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while (true) {
                Result = br.readLine();
                if (Result != null) {
                    // Blank lines are skipped, so only the first line with content is examined.
                    if (Result.trim().length() < 1) {
                        // do nothing
                    } else {
                        // For a line such as "User 5%, System 3%, IOW 0%", splitting on % gives
                        // "User 5" and ", System 3"; splitting those on User and System leaves "
                        // 5" and " 3", so the result is 8.
                        String[] CPUusr = Result.split("%");
                        tv.append("USER:").append(CPUusr[0]).append("\n");
                        String[] CPUusage = CPUusr[0].split("User");
                        String[] SYSusage = CPUusr[1].split("System");
                        tv.append("CPU:").append(CPUusage[1].trim()).append(" length:").append(CPUusage[1].trim().length()).append("\n");
                        tv.append("SYS:").append(SYSusage[1].trim()).append(" length:").append(SYSusage[1].trim().length()).append("\n");
                        // Both numbers must be plain integers; a value such as 5.2 throws
                        // NumberFormatException, which is caught below and leaves the result at 0.
                        result = Integer.parseInt(CPUusage[1].trim()) + Integer.parseInt(SYSusage[1].trim());
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            logger.error("IOException:{}", e);
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            // A line with no second % piece or without the User or System label fails with
            // IndexOutOfBoundsException, and a non-integer number with NumberFormatException; both
            // leave the result at 0.
            logger.error("Exception:{}", e);
        }
        logger.info("rate:{}", result);
        return result;
    }


    /**
     * Reads only the first line of /proc/stat, the aggregate cpu line, and sums its jiffy
     * counters; returns -1 when the file cannot be read.
     */
    private static long getTotalCpuTime() {
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            // Splitting on a single space leaves an empty token at index 1, because the aggregate
            // line has two spaces after cpu, so indices 2 to 8 are user, nice, system, idle,
            // iowait, irq and softirq.
            cpuInfos = load.split(" ");
        } catch (IOException e) {
            logger.error("IOException:{}", e);
        }
        if (cpuInfos == null) {
            return -1;
        }
        return Long.parseLong(cpuInfos[2])
                + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
                + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
    }

    /**
     * Sums this process's CPU time in clock ticks from /proc/<pid>/stat; returns -1 when the file
     * cannot be read.
     */
    private static long getAppCpuTime() {
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/"
                    + android.os.Process.myPid() + "/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException e) {
            logger.error(TAG, "IOException:{}", e);
        }
        if (cpuInfos == null) {
            return -1;
        }
        // Zero-based indices 13 to 16 are utime, stime, cutime and cstime: the user and system
        // time of the process and of the children it has waited for.
        return Long.parseLong(cpuInfos[13])
                + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                + Long.parseLong(cpuInfos[16]);
    }

    /**
     * get cpu temprature
     */
    public static int getTemprature() {
        // Returns 0 when the file text is null or empty; text that is not a number makes
        // parseFloat throw to the caller, because nothing here catches it.
        int temprature = 0;
        String msg = FileUtils.readStringFromFile("sys/rockchip_thermal/temp");
        if (!TextUtils.isEmpty(msg)) {
            // The reading is parsed as a float and truncated toward zero, so 45.9 becomes 45.
            temprature = (int) Float.parseFloat(msg.trim());
        }
        return temprature;
    }

    /**
     * get MEM Total
     */
    public static long getTotalMemory() {
        // Stays 0 if the read fails, so 0 means the total could not be read.
        long memTotal = 0;
        String path = "/proc/meminfo";
        String content = null;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr, 8192);
            // Only the first line is read, which in /proc/meminfo is the MemTotal entry, given in
            // kB.
            content = br.readLine();
            String[] array = content.split("\\s+");
            // The kB figure is parsed as an int and multiplied by 1024L, so the product is
            // computed as a long and cannot overflow int; MemTotal: 2048000 kB gives 2097152000
            // bytes.
            memTotal = Integer.valueOf(array[1]).intValue() * 1024L;
            br.close();
        } catch (IOException e) {
            logger.error("IOException:{}", e);
        } finally {
            try {
                // Closing both readers in finally also covers the case where reading or parsing
                // throws before the explicit close; closing an already closed reader has no
                // effect.
                if (fr != null)
                    fr.close();
                if (br != null)
                    br.close();
            } catch (IOException e) {
                logger.error("IOException:{}", e);
            }
        }
        return memTotal;

    }

    /**
     * @return SD Total in G
     */
    public static float getSdTotalSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long blockCount = stat.getBlockCountLong();
        // Bytes are block count times block size as a long, then divided as a float by 1024^3 =
        // 1073741824. For example, 7864320 blocks of 4096 bytes give 32212254720 bytes, or 30.0,
        // which is passed to FormatUtil.formatFloat with 2 as its first argument.
        return FormatUtil.formatFloat(2, (float) (blockCount * blockSize) / (1024 * 1024 * 1024));
    }

    /**
     * @return SD Used
     */
    public static long getSdUsedSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        long blockCount = stat.getBlockCountLong();
        // Available blocks are those usable by the app, so reserved blocks count as used here; the
        // result is in bytes, unlike getSdTotalSize, which returns GiB.
        return (blockCount - availableBlocks) * blockSize;
    }

    /**
     * @return SD total in bytes
     */
    public static long getSdTotalSizeBytes() {
        // Builds StatFs without checking the mount state, unlike getTotalExternalMemorySize, which
        // returns -1 when storage is not mounted.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /**
     * @return SD bytes available to the app
     */
    public static long getSdAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * Total bytes of the file system holding diskString; returns 0 when StringUtil.isEmpty rejects
     * the path or the path does not exist.
     */
    public static long getuDiskTotalSizeBytes(String diskString) {
        if (StringUtil.isEmpty(diskString)) {
            return 0;
        }
        File file = new File(diskString);
        // Checking existence first keeps StatFs from being built on a missing path, which it
        // rejects with an exception.
        if (file.exists()) {
            StatFs stat = new StatFs(diskString);
            long blockSize = stat.getBlockSizeLong();
            long blockCount = stat.getBlockCountLong();
            return blockSize * blockCount;
        } else {
            return 0;
        }
    }

    /**
     * Used bytes, counted as total minus app-available blocks, with the same 0 fallbacks as
     * getuDiskTotalSizeBytes.
     */
    public static long getuDiskUsedSize(String diskString) {
        if (StringUtil.isEmpty(diskString)) {
            return 0;
        }
        File file = new File(diskString);
        if (file.exists()) {
            StatFs stat = new StatFs(diskString);
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            long blockCount = stat.getBlockCountLong();
            return (blockCount - availableBlocks) * blockSize;
        } else {
            return 0;
        }
    }

    /**
     * Bytes the app can still write on the file system holding diskString; 0 when the path is
     * empty or missing.
     */
    public static long getuDiskAvailableSize(String diskString) {
        if (StringUtil.isEmpty(diskString)) {
            return 0;
        }
        File file = new File(diskString);
        if (file.exists()) {
            StatFs stat = new StatFs(diskString);
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return availableBlocks * blockSize;
        } else {
            return 0;
        }

    }

    /**
     * It is determined whether the SD card exists
     */
    public static boolean externalMemoryAvailable() {
        // Only the plain mounted state counts; a read-only mount or any other state yields false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the size of the volume of the SD card and returns the total size of the SD card.
     */
    public static long getTotalExternalMemorySize() {
        // Returns -1 for unmounted storage, so callers must check for it before treating the value
        // as a size.
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            return totalBlocks * blockSize;
        } else {
            return -1;
        }
    }

    /**
     * Parses a size such as 1.5G, 512k or 100 into bytes, using powers of 1024.
     */
    public static long getSizeFromFormat(String sizeString) {
        long ret = 0L;
        float size;
        if (!StringUtil.isEmpty(sizeString)) {
            try {
                // Units are tried in the fixed order G, M, m, K, k, B, b, and the first one found
                // wins; everything before it is parsed as the number, so 10MB stops at M and
                // becomes 10 MiB, or 10485760 bytes.
                int index = sizeString.indexOf("G");
                if (index >= 0) {
                    size = Float.parseFloat(sizeString.substring(0, index));
                    size *= 1024;
                    size *= 1024;
                    size *= 1024;
                    // 1.5G gives 1.5 x 1024 x 1024 x 1024 = 1610612736 bytes.
                    ret = (long) size;
                } else {
                    index = sizeString.indexOf("M");
                    if (index >= 0) {
                        size = Float.parseFloat(sizeString.substring(0, index));
                        size *= 1024;
                        size *= 1024;
                        ret = (long) size;
                    } else {
                        index = sizeString.indexOf("m");
                        if (index >= 0) {
                            size = Float.parseFloat(sizeString.substring(0, index));
                            size *= 1024;
                            size *= 1024;
                            ret = (long) size;
                        } else {
                            index = sizeString.indexOf("K");
                            if (index >= 0) {
                                size = Float.parseFloat(sizeString.substring(0, index));
                                size *= 1024;
                                ret = (long) size;
                            } else {
                                index = sizeString.indexOf("k");
                                if (index >= 0) {
                                    size = Float.parseFloat(sizeString.substring(0, index));
                                    // 512k gives 512 x 1024 = 524288 bytes.
                                    size *= 1024;
                                    ret = (long) size;
                                } else {
                                    index = sizeString.indexOf("B");
                                    if (index >= 0) {
                                        size = Float.parseFloat(sizeString.substring(0, index));
                                        ret = (long) size;
                                    } else {
                                        index = sizeString.indexOf("b");
                                        if (index >= 0) {
                                            size = Float.parseFloat(sizeString.substring(0, index));
                                            ret = (long) size;
                                        } else {
                                            // With no unit letter, the whole string is taken as
                                            // bytes, so 100 becomes 100.
                                            size = Float.parseFloat(sizeString);
                                            ret = (long) size;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (NumberFormatException e) {
                // Text whose number part does not parse is logged and yields 0, the same result as
                // null or empty input.
                logger.info("NumberFormatException:{}", e);
            }

        }
        return ret;
    }

    /**
     * Gets the size of the volume of the SD card and returns the current available size of the SD card.
     */
    public static long getAvailableExternalMemorySize() {
        // Returns -1 when storage is not mounted, otherwise the bytes available to the app.
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return availableBlocks * blockSize;
        } else {
            return -1;
        }
    }


}
