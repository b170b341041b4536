/*
 * Keeps the running-log directory bounded by packing finished days of .log files into numbered zip
 * archives, pruning the oldest runninglog files once a size cap is passed, and deleting empty
 * files in the crash, update and 4G log directories. Two entry points, zipLogByStart and
 * zipLogByTrigger, queue their work on one executor that is created lazily with a single thread,
 * so the jobs run off the caller's thread and one after another. Zipping and zip trimming run
 * inside a lock on the class object, so the two paths never pack the same day's files at the same
 * time. File grouping, day keys and date sorting come from ZipLogUtil.
 */
package nova.platform.terminal.log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nova.platform.terminal.WorkingDirectory;
import nova.platform.terminal.provider.SystemInfo;

import novj.publ.logger.RunningLogger;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import novj.publ.os.FutureScheduledExecutor;
import novj.publ.os.NamedThreadFactory;
import novj.publ.util.FileUtils;
import nova.android.toolscomponent.TimeUtil;
import nova.android.toolscomponent.ZipUtil;

public class ZipLogController {
    /**
     * Byte caps; the running-log cap is what trimToSize receives, and 100 * 1024 * 1024 =
     * 104857600 bytes.
     */
    private static final int MAX_SIZE_RUNNINGLOG = 100 * 1024 * 1024;//runninglog 100M
    private static final int MAX_SIZE_CRASHLOG = 20 * 1024 * 1024;//crash 20M
    private static final int MAX_SIZE_UPDATELOG = 5 * 1024 * 1024;//updatelog 5M
    private static final int MAX_SIZE_4GLOG = 10 * 1024 * 1024;//4G log 10M
    /**
     * Volatile so the double-checked lock in getInstatnce never hands another thread a half-built
     * instance.
     */
    private static volatile ZipLogController zipLogController;
    private IBaseLogger logger = new RunningLogger("ZipLogController");
    /**
     * Directories swept for zero-length files; the running-log directory is not listed, so its
     * files are handled only by the zip and trim steps.
     */
    public static final List<String> CHECK_DIR = Arrays.asList(WorkingDirectory.CRASHLOG_DIR, WorkingDirectory.UPDATELOG_DIR, WorkingDirectory.CHECK4GLOG_DIR);

    /**
     * Prefix of every archive path; zipTargetLog appends the day key, a dash, an index and .zip,
     * giving names such as runninglog-K-0.zip that getFileKey maps back to K.
     */
    public static final String ZIP_HEAD = WorkingDirectory.RUNNINGLOG_DIR.concat(File.separator).concat("runninglog").concat("-");
    private FutureScheduledExecutor futureScheduledExecutor;

    private ZipLogController() {

    }

    public static ZipLogController getInstatnce() {
        if (zipLogController == null) {
            synchronized (ZipLogController.class) {
                if (zipLogController == null) {
                    zipLogController = new ZipLogController();
                }
            }
        }
        return zipLogController;
    }

    private void release() {
        if (futureScheduledExecutor != null)
            futureScheduledExecutor.shutdownNow();
    }

    /**
     * Queues a job that runs at once, packs only yesterday's logs and then sweeps empty files; the
     * executor made by the first call of either entry point is reused by later calls.
     */
    public void zipLogByTrigger() {
        if (futureScheduledExecutor == null)
            futureScheduledExecutor = new FutureScheduledExecutor(1, new NamedThreadFactory("zipLog"));
        futureScheduledExecutor.schedule(new FutureScheduledExecutor.FutureTask() {
            @Override
            public void run() {
                zipYestadyLog();
                checkOutLog(CHECK_DIR);
            }
        }, 0, TimeUnit.SECONDS);//0s立即执行
    }

    /**
     * Startup job, delayed three seconds: the .log trim runs first so the oldest raw logs are
     * dropped before zipping, then every day but today is packed, empty files are swept, and
     * legacy archives and invalid logs are removed.
     */
    public void zipLogByStart() {
        if (futureScheduledExecutor == null)
            futureScheduledExecutor = new FutureScheduledExecutor(1, new NamedThreadFactory("zipLog"));
        futureScheduledExecutor.schedule(new FutureScheduledExecutor.FutureTask() {
            @Override
            public void run() {
                trimToSize(WorkingDirectory.RUNNINGLOG_DIR, ".log", MAX_SIZE_RUNNINGLOG);
                zipLogs();
                checkOutLog(CHECK_DIR);
                deleteHistoryLogFile();
                LogLiteUtil.deletInvalidLog();
            }
        }, 3, TimeUnit.SECONDS);//3s later后执行
    }

    private void zipYestadyLog() {
        logger.info("zipYestadyLog");
        // Both day groupings are built from directory listings taken before the lock is held.
        HashMap<String, List<String>> logGroup = ZipLogUtil.getLogFileGroup(WorkingDirectory.RUNNINGLOG_DIR, ".log");
        HashMap<String, List<String>> zipLogGroup = ZipLogUtil.getLogFileGroup(WorkingDirectory.RUNNINGLOG_DIR, ".zip");
        String yesterday = TimeUtil.getYesterdayDate();
        logger.info("zipYestadyLog:{}", yesterday);
        synchronized (ZipLogController.class) {
            for (Map.Entry<String, List<String>> entry : logGroup.entrySet()) {
                if (entry != null && entry.getKey().equals(yesterday)) {
                    int i = 0;
                    // The number of archives already made for that day becomes the new index, so
                    // with -0 and -1 on disk the next archive is -2.
                    if (zipLogGroup.containsKey(yesterday)) {
                        i = zipLogGroup.get(yesterday).size();
                    }
                    List<String> filePaths = entry.getValue();
                    zipTargetLog(yesterday, i, filePaths);
                }
            }
            //对zip文件加以控制
            trimToSize(WorkingDirectory.RUNNINGLOG_DIR, ".zip", MAX_SIZE_RUNNINGLOG);
        }
        //有手动化检查删除之前的log输出
        deleteHistoryLogFile();
    }

    private void zipLogs() {
        HashMap<String, List<String>> logGroup = ZipLogUtil.getLogFileGroup(WorkingDirectory.RUNNINGLOG_DIR, ".log");
        HashMap<String, List<String>> zipLogGroup = ZipLogUtil.getLogFileGroup(WorkingDirectory.RUNNINGLOG_DIR, ".zip");
        String today = TimeUtil.getCurrentDate();
        logger.info("zipLogs:{}", today);
        synchronized (ZipLogController.class) {
            for (Map.Entry<String, List<String>> entry : logGroup.entrySet()) {
                logger.info("target:{}", entry.getKey());
                // Every day except today is packed, which catches up days the daily trigger did
                // not reach; skipping today matches the today guards in trimToSize and
                // checkOutLog.
                if (entry != null && !entry.getKey().equals(today)) {//判断如果不是今天
                    int i = 0;
                    String target = entry.getKey();
                    logger.info("target:{}", target);
                    if (zipLogGroup.containsKey(target))
                        i = zipLogGroup.get(target).size();
                    List<String> filePaths = entry.getValue();
                    zipTargetLog(target, i, filePaths);
                }
            }
            //对zip文件加以控制
            trimToSize(WorkingDirectory.RUNNINGLOG_DIR, ".zip", MAX_SIZE_RUNNINGLOG);
        }
    }

    /**
     * Packs the given files into one archive and only then deletes the originals; a null or empty
     * list writes and deletes nothing.
     */
    private void zipTargetLog(String target, int i, List<String> filePaths) {
        if (filePaths != null && filePaths.size() > 0) {
            String zipPath = ZIP_HEAD.concat(target).concat("-").concat(String.valueOf(i)).concat(".zip");
            logger.info("zipPath:{}", zipPath);
            ZipUtil.zipFileList(filePaths, zipPath);
            ZipLogUtil.deleteFileList(filePaths);
        }
    }

    /**
     * 修剪目录文件，是其大小小于设定值
     */
    private void trimToSize(String sourceDir, String suffixName, int targetSize) {
        // Threshold is the cap plus ten percent: 104857600 + 10485760 = 115343360 bytes for the
        // running-log cap.
        int i = (int) ((float) targetSize + (float) (targetSize * 0.1));
        int totalSize = 0;
        List<File> fileList = new ArrayList<>();
        File dirFile = new File(sourceDir);
        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Only files whose names start with runninglog and end with the suffix are
                    // counted or considered for deletion.
                    if (file.getName().startsWith("runninglog") && file.getName().endsWith(suffixName)) {
                        totalSize += file.length();
                        fileList.add(file);
                    }

                }
            }
            if (fileList.size() > 0) {
                // Oldest modification time first, so deletion walks forward from the oldest file.
                ZipLogUtil.sortFileByDate(fileList);
                String today = TimeUtil.getCurrentDate();
                for (File file : fileList) {
                    // Deletes only until the total drops below the threshold, not the cap: 120 MB
                    // of files whose oldest is 20 MB loses just that one file and stops at 100 MB.
                    if (totalSize >= i) {
                        // A file keyed to today is skipped but its size stays in the total, and
                        // the walk moves on to newer files.
                        if (file.exists() && !today.equals(ZipLogUtil.getFileKey(file.getName(), suffixName))) {
                            long fileLength = file.length();
                            file.delete();
                            totalSize -= fileLength;
                            logger.info("delete:{},totalSize:{}", file.getName(), totalSize);
                        }
                    } else
                        break;
                }
            } else {
                logger.warn("suffix:{},size is 0", suffixName);
            }
        } else {
            logger.warn("{} is not Directory", sourceDir);
        }
    }

    /**
     * 对log文件进行检查，如果size为0，则删除该文件
     */
    public void checkOutLog(List<String> dir) {
        // A null list logs a warning; otherwise each directory is swept on its own.
        if (dir == null) {
            logger.warn("dir is null");
            return;
        }
        for (String s : dir) {
            checkOutLog(s);
        }
    }

    private void checkOutLog(String dir) {
        File dirFile = new File(dir);
        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            String today = TimeUtil.getCurrentDate();
            logger.info("today:{},CheckOutLog:{}", today, dir);
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Only zero-length regular files are removed.
                    if (file.exists() && file.isFile() && file.length() == 0) {
                        // The key is taken with the .log suffix, so a non-.log name gets a null
                        // key, never equals today, and is deleted.
                        if (!today.equals(ZipLogUtil.getFileKey(file.getName(), ".log"))) {//保证当前写log文件不被删除
                            file.delete();
                        }
                    }
                }
            }
        } else {
            logger.warn("{} is not Directory", dir);
        }
    }


    /**
     * Removes legacy outputs: an archive named with the device serial and a running_log_zip
     * directory under the home sdcard directory, plus the whole LOG_ZIP_DIR; runs at startup and
     * after each triggered zip of yesterday's logs.
     */
    private void deleteHistoryLogFile() {
        //remove 有手动化检查删除之前的log输出
        String old_runninglog_zip_path = WorkingDirectory.HOME_SDCARD_DIR + File.separator + "running_log_" + SystemInfo.getInstance().getSn() + ".zip";
        String old_runninglog_zip_dir = WorkingDirectory.HOME_SDCARD_DIR + File.separator + "running_log_zip/";
        FileUtils.deleteFile(old_runninglog_zip_path);
        FileUtils.deleteDir(old_runninglog_zip_dir);

        //remove 旧的logZip文件
        FileUtils.deleteDir(WorkingDirectory.LOG_ZIP_DIR);
    }

}
