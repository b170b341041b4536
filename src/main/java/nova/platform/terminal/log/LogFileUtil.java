/*
 * Finds, orders and concatenates rolled running-log files. Files named like
 * runninglog-<timestamp>-<index>.ext are selected by the text between their first and last hyphen,
 * and zip files are excluded. The remaining files are sorted by numeric index and appended in that
 * order into a single <sn>_<timestamp>.log file. getFileNamesByExt separately lists files by
 * extension and creates the directory when it is missing.
 */
package nova.platform.terminal.log;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 日志相关文件读写处理工具
 */
public class LogFileUtil
{
    public static final String LOG_HEAD = "runninglog";
    public static final String LOG_SPACE = "-";
    public static final String LOG_SUFFIX = ".log";
    public static final String JSON_SUFFIX = ".json";
    public static final String ZIP_SUFFIX = ".zip";

    /**
     * 格式化的文件路径
     * @param logDir
     * @param timeStamp
     * @param sn
     * @return
     */
    public static String getRunningLogFile(String logDir,String timeStamp, String sn) {
        // The merged file name starts with the serial, not "runninglog", so containDate never
        // selects it and a repeated merge does not take in the previous result. The path is
        // returned even when mergeFiles returns false.
        String resultFilePath = logDir + File.separator + sn + "_" + timeStamp + LOG_SUFFIX;
        List<File> fileNameList = getFileNamesBy(logDir, timeStamp);
        mergeFiles(fileNameList, resultFilePath);
        return resultFilePath;
    }

    /**
     * 获取特定日期的文件的文件名
     * @param sourceDir
     * @param timeStamp
     * @return
     */
    public static List<File> getFileNamesBy(String sourceDir, String timeStamp) {
        // listFiles returns null for a missing or unreadable directory; the loop guard then gives
        // an empty list.
        File[] file = new File(sourceDir).listFiles();
        ArrayList<File> fileList = new ArrayList<>();
        for (int i = 0; file != null && i < file.length; i++) {
            if(containDate(file[i].getName(), timeStamp) && !containExt(file[i].getName(), ZIP_SUFFIX)) {
                fileList.add(new File(sourceDir + File.separator + file[i].getName()));
            }
        }
        sortFileByIndex(fileList);
        return fileList;
    }

    /**
     * 获取一文件夹下指定后缀名的文件
     * @param sourceDir
     * @param ext
     * @return
     */
    public static List<File> getFileNamesByExt(String sourceDir, String ext) {
        File dirFile = new File(sourceDir);
        if(!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File[] file = dirFile.listFiles();
        ArrayList<File> fileList = new ArrayList<>();
        for (int i = 0; file != null && i < file.length; i++) {
            if(containExt(file[i].getName(), ext)) {
                fileList.add(new File(sourceDir + File.separator + file[i].getName()));
            }
        }
        return fileList;
    }


    /**
     * 文件中是否包含时间戳
     * @param name
     * @param timeStamp
     * @return
     */
    private static boolean containDate(String name, String timeStamp) {
        // The timestamp is the text between the first and last hyphen: "runninglog-abc-2.log"
        // matches timeStamp "abc", while "runninglog-abc-x-2.log" is compared as "abc-x".
        if(name.startsWith(LOG_HEAD)) {
            String containt = name.substring(name.indexOf(LOG_SPACE) + 1, name.lastIndexOf(LOG_SPACE));
            if(containt.equals(timeStamp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断文件名中是否包含指定后缀名
     * @param name
     * @param ext
     * @return
     */
    private static boolean containExt(String name, String ext) {
        boolean bResult = false;
        // The compared suffix includes the dot, so ext must be passed as ".zip" or ".json"; a name
        // without a dot never matches.
        int nResult = name.lastIndexOf(".");
        if(nResult == -1) {
            return bResult;
        }
        String result = name.substring(nResult);
        if(result.equals(ext)) {
            bResult = true;
        }
        return bResult;
    }

    /**
     * 按照文件名将文件中名称排序
     * @param name
     */
    private static void sortByName(List<String> name) {
        Collections.sort(name, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
    }

    /**
     * 将文件列表按用名称进行排序
     * @param files
     */
    private static void sortFileByName(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                String o1Name = o1.getName();
                String o2Name = o2.getName();
                return o1Name.compareTo(o2Name);
            }
        });
    }

    /**
     * Orders by the number between the last hyphen and the last dot, so index 10 sorts after index
     * 2, where a plain name comparison would put it first. An index part that is not a number
     * throws NumberFormatException out of the sort.
     */
    private static void sortFileByIndex(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                String o1Name = o1.getName();
                String o2Name = o2.getName();
                int index1 = Integer.parseInt(o1Name.substring(o1Name.lastIndexOf(LogFileUtil.LOG_SPACE) + 1, o1Name.lastIndexOf(".")));
                int index2 = Integer.parseInt(o2Name.substring(o2Name.lastIndexOf(LogFileUtil.LOG_SPACE) + 1, o2Name.lastIndexOf(".")));
                return index1 > index2 ? 1 : index1 < index2 ? -1 : 0;
            }

            public boolean equals(Object obj) {
                return true;
            }
        });
    }

    /**
     * 合并文件列表内所有文件并输出到指定文件中
     * @param filePathList
     * @param resultPath
     * @return
     */
    public static boolean mergeFiles(List<File> filePathList,
                                     String resultPath) {
        if (filePathList == null || filePathList.size() < 1
                || TextUtils.isEmpty(resultPath)) {
            return false;
        }
        int size = filePathList.size();
        // Walking backwards lets remove(i) run without shifting entries that are still to be
        // checked; the caller's list is changed in place.
        for (int i = size-1; i >= 0; i--) {
            if (TextUtils.isEmpty(filePathList.get(i).getName())
                    || !filePathList.get(i).exists()) {
                filePathList.remove(i);
            }
        }
        if (filePathList.size() < 1) {
            return false;
        }
        File resultFile = new File(resultPath);
        FileChannel resultFileChannel = null;
        try {
            // With append set to false any existing result file is truncated, so each merge starts
            // from an empty file.
            resultFileChannel = new FileOutputStream(resultFile, false)
                    .getChannel();
            FileChannel blk = null;
            for (int i = 0, length = filePathList.size(); i < length; i++) {
                blk = new FileInputStream(filePathList.get(i)).getChannel();
                // Writing at the output channel's current size appends each source after the
                // previous one, in list order.
                resultFileChannel.transferFrom(blk, resultFileChannel.size(),
                                               blk.size());
                blk.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Any open or copy failure returns false, and the partly written result file is left
            // as it is.
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (resultFileChannel != null) {
                try {
                    resultFileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
