/*
 * Static helpers over runninglog file names: a day key is the text between the first and last
 * dash, files are grouped by that key, and lists of files can be summed by size, deleted, or
 * sorted oldest first.
 */
package nova.platform.terminal.log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import novj.publ.util.FileUtils;

public class ZipLogUtil {
    /**
     * Maps each key to the absolute paths of regular files whose names start with runninglog and
     * end with ext; a wrong ending gives a null key and the file is skipped, and a missing or
     * unreadable directory gives an empty map.
     */
    public static HashMap<String, List<String>> getLogFileGroup(String sourceDir, String ext) {
        HashMap<String, List<String>> logFileGroup = new HashMap<>();
        File dirFile = new File(sourceDir);
        File[] files = dirFile.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    String fileName = file.getName();
                    if (fileName.startsWith("runninglog")) {
                        String key = getFileKey(fileName, ext);
                        if (key != null) {
                            if (logFileGroup.containsKey(key)) {
                                logFileGroup.get(key).add(file.getAbsolutePath());
                            } else {
                                ArrayList<String> fileList = new ArrayList<>();
                                fileList.add(file.getAbsolutePath());
                                logFileGroup.put(key, fileList);
                            }
                        }
                    }
                }

            }
        }
        return logFileGroup;
    }

    /**
     * Returns the text between the first and last dash, or null when the suffix does not match;
     * runninglog-A-B-3.zip gives A-B, so dashes inside the key are kept.
     */
    public static String getFileKey(String fileName, String suffix) {
        String containt = null;
        if (fileName.endsWith(suffix)) {
            containt = fileName.substring(fileName.indexOf("-") + 1, fileName.lastIndexOf("-"));
        }
        return containt;
    }

    /**
     * Adds the lengths of existing non-empty regular files; paths that do not exist add nothing.
     */
    public long getTotalSize(List<String> fileList) {
        long totalSize = 0;
        for (String fileName : fileList) {
            File file = new File(fileName);
            if (file.exists() && file.isFile() && file.length() > 0)
                totalSize += file.length();
        }
        return totalSize;
    }

    /**
     * Counts every name ending in the suffix, with no runninglog prefix check, and returns 0 when
     * dir is not a directory.
     */
    public long getTotalSize(String dir, String suffix) {
        long totalSize = 0;
        File dirFile = new File(dir);
        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.getName().endsWith(suffix))
                        totalSize += file.length();
                }
            }
        }
        return totalSize;
    }

    public static void deleteFileList(List<String> fileList) {
        for (String filePath : fileList) {
            FileUtils.deleteFile(filePath);
        }
    }

    public void sortFileNameByDate(List<String> fileNameList) {
        if (fileNameList != null && fileNameList.size() > 0) {
            int size = fileNameList.size();
            List<File> filelist = new ArrayList<>(size);
            for (String name : fileNameList) {
                File file = new File(name);
                if (file.exists()) {
                    filelist.add(file);
                }
            }

        }
    }

    /**
     * Sorts in place, oldest modification time first; returning the sign of the long difference
     * avoids narrowing that difference to an int.
     */
    public static void sortFileByDate(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                long diff = o1.lastModified() - o2.lastModified();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

}
