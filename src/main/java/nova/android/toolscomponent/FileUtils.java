/*
 * Static helpers for the local file system: copying single files or whole folder trees, deleting
 * files and trees, listing names by suffix or substring, reading and writing text or bytes,
 * measuring sizes and hashing content with MD5. Many methods catch IO failures, log them through
 * the shared logger and report through a boolean, null or empty result; the channel-based copy
 * instead logs and rethrows. The recursive methods call back into themselves or into the
 * single-path versions, so folder copy, deletion and size walk the tree depth first. Asset access
 * is handed to FileForAndroidUtil unchanged.
 */
package nova.android.toolscomponent;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.android.FileForAndroidUtil;

public class FileUtils {

    /**
     * Names this class in log output and is the key used to obtain the logger below.
     */
    private static final String TAG = "FileUtils";

    /**
     * One logger, obtained once when the class loads, is shared by every static method here.
     */
    private static IBaseLogger logger = LoggerManager.getRunningLogger(TAG);

    /**
     * 字符串拼接路径时中间间隔符号
     */
    private static final String END_STR = "/";

    /**
     * java io的复制文件
     *
     * @param s sourceFile
     * @param t targetFile
     */
    public static void copyFile(File s, File t) throws IOException {
        // The target is created up front; opening the FileOutputStream below also truncates any
        // content it already had, so the copy replaces the old file.
        if (!t.exists()) {
            t.createNewFile();
        }
        // Errors while copying are logged and rethrown to the caller.
        try (FileChannel in = new FileInputStream(s).getChannel();
             FileChannel out = new FileOutputStream(t).getChannel()) {
            // transferFrom may move fewer bytes than asked, so the loop repeats from pos until the
            // whole source size is copied: for a 10 MB source where the first call moves 8 MB, the
            // next call asks for the remaining 2 MB at offset 8 MB. For an empty source, size is
            // 0, one call with count 0 runs, and the loop ends.
            long size = in.size();
            long pos = 0;
            long count = 0;
            do {
                count = size - pos;
                pos += out.transferFrom(in, pos, count);
            } while (pos < size);
        } catch (Exception e) {
            logger.error("Exception:{}", e);
            throw e;
        }
    }

    /**
     * 强拷文件
     *
     * @param fromFile 源文件路径
     * @param toFile   目标路径
     */
    public static boolean copyFile(String fromFile, String toFile) {
        // Passes no listener, so no progress callbacks are made; files and folders are both
        // handled by the overload.
        return copyFile(fromFile, toFile, null);
    }

    /**
     * 文件拷贝
     *
     * @param fromFile 源文件路径
     * @param toFile   目标路径
     */
    public static boolean copyFile(String fromFile, String toFile, TransferListener transferListener) {
        // Handles either a file or a folder: a folder is copied recursively, a file is streamed in
        // 2 MB chunks. True is returned only when the copy finished; an exception is logged and
        // ends with false.
        InputStream inputStream = null;
        FileOutputStream o = null;
        try {

            File targetFile = new File(toFile);
            File source = new File(fromFile);
            // The target's parent folder is made first so opening the target can succeed;
            // getParent is null for a bare name, and then nothing is made.
            if (targetFile.getParent() != null) {
                File targetFileParent = new File(targetFile.getParent());
                if (!targetFileParent.exists()) {
                    targetFileParent.mkdirs();
                }
            }

            // list() returns non-null only for a readable directory, so this chooses between the
            // folder branch and the single-file branch; a missing source also gives null and
            // reaches the file branch, which returns false.
            String[] filePath = source.list();
            if (filePath != null) {
                // The target folder itself is created here, since the step above only made its
                // parent.
                targetFile.mkdirs();
                boolean allCopied = true;
                // Plain files are copied in this loop while subfolders recurse through the
                // two-argument overload, so the listener is not passed down and no progress is
                // reported inside a folder copy.
                for (String temp : filePath) {
                    File file = new File(fromFile + File.separator + temp);
                    if (file.isFile()) {
                        FileOutputStream fs = null;
                        try (FileInputStream inStream = new FileInputStream(file)) {
                            fs = new FileOutputStream(toFile + File.separator + file.getName());
                            // 1024 * 2048 bytes is a 2 MB buffer, allocated again for each file.
                            byte[] buffer = new byte[1024 * 2048];
                            int readCount;
                            while ((readCount = inStream.read(buffer)) != -1) {
                                fs.write(buffer, 0, readCount);
                            }
                            fs.flush();
                        } catch (FileNotFoundException e) {
                            logger.error("copyFolder:{}", e.getMessage());
                            allCopied = false;
                        } finally {
                            // Flush, sync and close run on success and on failure, so each copied
                            // file is forced to storage before the next one starts.
                            if (fs != null) {
                                fs.flush();
                                fs.getFD().sync();
                                fs.close();
                            }
                        }
                    }
                    // Paths are joined by name, so a nested tree a/b/c is rebuilt under the target
                    // with the same names.
                    if (file.isDirectory()) {
                        // 如果是子文件夹
                        if (!copyFile(fromFile + File.separator + temp, toFile + File.separator + temp)) allCopied = false;
                    }
                }
                // A file or subfolder that could not be copied makes the folder copy fail.
                if (!allCopied) return false;

            } else {


                // Reached for a regular file or a path that does not exist; a missing source
                // returns false without creating the target file, though its parent folder may
                // already have been made above.
                if (source.exists()) { // 文件存在时
                    inputStream = new FileInputStream(fromFile); // 读入原文件
                    o = new FileOutputStream(toFile);
                    byte[] buf = new byte[1024 * 2048];
                    int bytees = 0;

                    // Each read passes its own count to the listener, so it receives per-chunk
                    // sizes rather than a running total: a 5 MB file gives calls of 2 MB, 2 MB and
                    // 1 MB.
                    while ((bytees = inputStream.read(buf)) != -1) {
                        o.write(buf, 0, bytees);
                        if (transferListener != null) {
                            transferListener.onTransferred(bytees);
                        }
                    }
                    inputStream.close();
                    o.flush();
                    o.close();
                } else {
                    return false;
                }
            }
            return true;

        } catch (Exception e) {
            logger.error("Exception:{}", e);
        } finally {
            // A return in finally replaces any earlier return, so a failure while closing turns a
            // finished copy's true into false.
            try {
                if (inputStream != null) {
                    inputStream.close();

                }
                if (o != null) {
                    o.flush();
                    o.close();
                }

            } catch (Exception err) {
                logger.error("Exception:{}", err);
                return false;
            }
        }
        // Reached only after the main try caught an exception.
        return false;
    }


    /**
     * 删除文件或文件夹（含其下所有文件及文件夹）
     *
     * @param path String 文件或文件夹的全路径
     */
    public static boolean deleteFileOrDirectory(String path) {
        // A path StringUtil.isEmpty rejects returns false before any File is made.
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        return deleteFileOrDirectory(new File(path));
    }

    /**
     * 删除文件或文件夹（含其下所有文件及文件夹）
     *
     * @param file File 文件或文件夹的File
     */
    public static boolean deleteFileOrDirectory(File file) {
        // flag gathers every result with &=, so one failed deletion anywhere makes the result
        // false while the walk still tries all the rest. A path that does not exist leaves flag
        // true.
        boolean flag = true;

        if (file.exists()) {

            // Children are removed first because File.delete only removes an empty directory.
            if (file.isDirectory()) {

                File[] files = file.listFiles();

                if (files != null && files.length > 0) {

                    for (File file2 : files) {

                        flag &= deleteFileOrDirectory(file2);

                    }

                }

            }
            // Runs for a plain file and, after its contents, for the directory itself.
            flag &= file.delete();
        }

        return flag;

    }

    /**
     * 删除某个文件夹下所有文件及文件夹
     *
     * @param dirPath String 文件夹的全路径
     */
    public static boolean deleteFilesInDirectory(String dirPath) {
        if (StringUtil.isEmpty(dirPath)) {
            return false;
        }

        return deleteFilesInDirectory(new File(dirPath));
    }

    /**
     * 删除某个文件夹下所有文件及文件夹
     *
     * @param dir File 文件夹的File
     */
    public static boolean deleteFilesInDirectory(File dir) {
        // The folder itself is kept. A missing path, a non-directory or a failed listing all
        // return false, while an empty folder returns true.
        boolean flag = true;

        if (dir.exists()) {

            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        flag &= deleteFileOrDirectory(file);
                    }
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }

        return flag;

    }

    /**
     * 删除一堆文件或文件夹,根据路径
     *
     * @param files List<String> String ,以绝对地址为例
     * @return boolean
     */
    public static boolean deleteFilesOrDirectoriesByPath(List<String> files) {
        boolean flag = true;
        // A null or empty list returns false; otherwise each path is tried even after an earlier
        // one fails, and the result is true only if all succeeded.
        if (files == null || files.isEmpty()) {
            return false;
        }
        for (String file : files) {

            flag &= deleteFileOrDirectory(file);
        }
        return flag;
    }

    /**
     * 删除一堆文件或文件夹
     *
     * @param files List<File> File
     * @return boolean
     */
    public static boolean deleteFilesOrDirectories(List<File> files) {
        // Same rules as the path-based list version, applied to File objects.
        boolean flag = true;
        if (files == null || files.isEmpty()) {
            return false;
        }
        for (File file : files) {

            flag &= deleteFileOrDirectory(file);
        }
        return flag;
    }


    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dir 将要删除的文件目录
     * @return boolean Returns "true" if all deletions were successful. If a deletion fails, the method stops attempting to delete and returns "false".
     */
    public static boolean deleteDir(File dir) {
        // Depth first, but unlike deleteFileOrDirectory it stops at the first child that fails,
        // leaving the remaining children and the folder in place. A non-directory goes straight to
        // delete.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteDir(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }


        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dirPath 将要删除的文件目录路径
     * @return boolean Returns "true" if all deletions were successful. If a deletion fails, the method stops attempting to delete and returns "false".
     */
    public static boolean deleteDir(String dirPath) {
        // A missing path counts as success here, while deleteDir(File) on a missing path returns
        // what delete reports, which is false.
        File dir = new File(dirPath);
        if (dir.exists()) {
            return deleteDir(dir);
        } else {
            // 文件不存在
            return true;
        }
    }

    /**
     * 递归删除目录下的所有文件及子目录（跳过media），目录本身保留
     *
     * @param dir 将要清空的文件目录
     * @return boolean Returns "true" if all deletions were successful. If a deletion fails, the method stops attempting to delete and returns "false".
     */
    public static boolean deleteFilesInDir(File dir) {
        // Only top-level children named exactly media are kept; a media folder deeper down is
        // deleted with its parent, because deleteDir has no such check. A non-directory returns
        // true without deleting anything.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (String child : children) {
                if ("media".equals(child)) {
                    continue;
                }
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 递归删除目录下的所有文件及子目录（跳过media），目录本身保留
     *
     * @param dirPath 将要清空的文件目录路径
     * @return boolean Returns "true" if all deletions were successful. If a deletion fails, the method stops attempting to delete and returns "false".
     */
    public static boolean deleteFilesInDir(String dirPath) {
        return deleteFilesInDir(new File(dirPath));
    }


    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        // Only a regular file is deleted; a missing path or a directory returns true and nothing
        // changes.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 删除某一目录下的文件
     *
     * @param dirPath    目录路径
     * @param excludeSet 排除文件列表
     */
    public static boolean deleteFiles(String dirPath, List<String> excludeSet) {
        // excludeSet is dereferenced for every entry, so it must be non-null whenever the folder
        // has entries; a path that is not a directory returns true.
        boolean flag = true;
        // One trailing slash is removed so joined child paths get no double separator, e.g.
        // "/data/x/" becomes "/data/x".
        if (dirPath.endsWith(END_STR)) {
            dirPath = dirPath.substring(0, dirPath.lastIndexOf('/'));
        }
        File pth = new File(dirPath);
        if (pth.isDirectory()) {
            String[] children = pth.list();
            // Exclusions match bare child names and apply only at this top level: an excluded
            // subfolder is kept whole, while every other subfolder goes through deleteDir.
            for (String name : children) {
                File temp = new File(dirPath + File.separator + name);
                if (temp.isFile()) {
                    if (!excludeSet.contains(name)) {
                        flag &= temp.delete();
                        logger.debug("delete:{}", name);
                    }
                } else if (!excludeSet.contains(name)) {
                    flag &= deleteDir(temp);
                    logger.debug("delete:{}", name);
                }
            }
        }
        return flag;
    }


    /**
     * 将本目录下指定文件重命名,fileName不能为空
     *
     * @param dir     File
     * @param oldName String 带完整路径名
     * @param newName String 带完整路径名
     * @return boolean
     */
    public static boolean renameFile(File dir, String oldName, String newName) {
        // Both names are resolved as children of dir, and the result is what renameTo reports,
        // which is false when the old file is missing or the move cannot be made.
        if (!StringUtil.isEmpty(oldName) && !StringUtil.isEmpty(newName)) {

            File oldFile = new File(dir, oldName);
            File newFile = new File(dir, newName);

            return oldFile.renameTo(newFile);
        }
        return false;
    }


    /**
     * 按后缀收集目录下的文件路径，fileNames中第i个列表对应fileSuffixs[i]（".*"匹配所有文件）
     *
     * @param fileNames   收集结果，可为null
     * @param dir         目录
     * @param fileSuffixs 后缀数组
     * @param isRecursive 是否递归子目录（跳过隐藏目录）
     * @return 本目录下是否有匹配的文件
     */
    public static boolean getFilesName(ArrayList<ArrayList<String>> fileNames, File dir,
                                       String[] fileSuffixs, boolean isRecursive) {
        // When fileNames is non-null it needs at least one list per suffix, since suffix i always
        // adds to list i; a file matching several suffixes goes into each matching list.
        File[] files = dir.listFiles();
        boolean result = false;
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    // With suffixes {".jpg", ".*"}, a.jpg goes into lists 0 and 1 and b.txt into
                    // list 1 only.
                    for (int i = 0; i < fileSuffixs.length; i++) {
                        if (!".*".equals(fileSuffixs[i])) {
                            if (!file.getPath().endsWith(fileSuffixs[i])) {
                                continue;
                            } else {
                                if (fileNames != null) {
                                    fileNames.get(i).add(file.getPath());
                                }
                            }
                        } else {
                            if (fileNames != null) {
                                fileNames.get(i).add(file.getPath());
                            }
                        }
                        // result covers files directly in dir; the recursive call's return is not
                        // used, so matches found only in subfolders still leave it false.
                        result = true;
                    }
                } else if (file.isDirectory() && !file.getPath().contains("/.") && isRecursive) {
                    getFilesName(fileNames, file, fileSuffixs, isRecursive);
                }
            }
        }

        return result;
    }

    /**
     * 根据通配符（后缀名数组, filterType-> 0: 后缀名; 1: 文件名包含filter中内容的文件）
     *
     * @param path
     * @param fileNameFilters String[]
     * @param filterType      0: 后缀名; 1: 文件名包含filter中内容的文件
     * @return
     */
    public static List<String> list(File path, String[] fileNameFilters, int filterType) {
        // The folder is listed once per filter, so a name matching two filters appears twice.
        // Entries are bare names, not paths; a null or missing path or null filters gives an empty
        // list.
        List<String> files = new ArrayList<String>();
        if (null == path || !path.exists() || null == fileNameFilters) {
            return files;
        }

        for (String suffix : fileNameFilters) {
            String[] fns = path.list(new FileFilter(suffix, filterType));

            if (fns != null) {
                files.addAll(Arrays.asList(fns));
            }
        }

        return files;
    }

    /**
     * Same rules as list, but the results are File objects resolved against path.
     */
    public static List<File> listFiles(File path, String[] fileNameFilters, int filterType) {
        List<File> files = new ArrayList<File>();
        if (null == path || !path.exists() || null == fileNameFilters) {
            return files;
        }

        for (String suffix : fileNameFilters) {
            File[] fs = path.listFiles(new FileFilter(suffix, filterType));

            if (fs != null) {
                files.addAll(Arrays.asList(fs));
            }
        }

        return files;
    }

    /**
     * Returns null for null arguments or a path that is not a directory. Only direct children are
     * checked, folders included, and the break keeps a name that matches several extensions from
     * being added twice.
     */
    public static List<File> findFilesByExtension(String folderPath, String[] fileExtensions) {

        if (folderPath == null || fileExtensions == null) {
            return null;
        } else {
            File folder = new File(folderPath);

            // 判断folder是否是文件夹
            if (folder.isDirectory()) {
                List<File> fileList = new ArrayList<>();
                // 获取folder文件夹下的所有文件和文件夹的列表
                File[] files = folder.listFiles();
                // 循环遍历每个文件或文件夹
                for (File file : files) {
                    // 判断当前文件是否以指定的扩展名结尾
                    for (String fileExtension : fileExtensions) {
                        if (file.getName().endsWith(fileExtension)) {
                            // 如果符合要求，则将其添加到结果列表中
                            fileList.add(file);
                            // 跳出循环，避免重复添加
                            break;
                        }
                    }

                }
                return fileList;
            }
        }

        return null;
    }

    /**
     * 获取文件名
     *
     * @param filePath
     * @return
     */
    public static String getFileName(String filePath) {
        // Only the text after the last File.separator is returned: "/a/b.txt" gives "b.txt", while
        // a bare "b.txt" with no separator gives "".
        int start = filePath.lastIndexOf(File.separator);
        int end = filePath.length();
        if (start != -1) {
            return filePath.substring(start + 1, end);
        } else {
            return "";
        }
    }


    /**
     * 创建本地文件file
     *
     * @param path 文件路径
     * @param name 文件名称
     * @return
     */
    public static File createFile(String path, String name) {
        // Returns null when path is blank or creation throws. The file is returned even when
        // createNewFile found it already there; if mkdirs fails, the returned File is the folder
        // itself, not path/name.
        File file = null;
        try {
            // path must be non-null because trim is called first; a whitespace-only path counts as
            // empty.
            if (!TextUtils.isEmpty(path.trim())) {
                File temp = new File(path);
                if (!temp.exists()) {
                    temp.mkdirs();
                }
                if (temp.exists()) {
                    temp = new File(path, name);
                    temp.createNewFile();

                }
                file = temp;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 获取不包含扩展名的文件名
     *
     * @param filePath 完整文件名
     * @return
     */
    public static String getFileNameWithoutExtension(String filePath) {
        // "/a/b.tar.gz" gives "b.tar"; a bare "b.txt" gives "b" because startOfName is -1; a name
        // with no dot, or a dot only in a folder name such as "/a.d/b", gives "".
        int startOfName = filePath.lastIndexOf(File.separator);
        int endOfName = filePath.lastIndexOf(".");

        if (endOfName > startOfName) {
            return filePath.substring(startOfName + 1, endOfName);
        } else {
            return "";
        }
    }

    /**
     * 获取文件扩展名
     *
     * @param filePath
     * @return
     */
    public static String getExtensionName(String filePath) {
        // The result keeps its dot and starts at the last dot in the path, so "a.tar.gz" gives
        // ".gz" and "a." gives "."; no dot, or a null or empty path, gives null.
        if ((filePath != null) && (filePath.length() > 0)) {
            int dot = filePath.lastIndexOf('.');
            if ((dot > -1) && (dot < (filePath.length()))) {
                return filePath.substring(dot);
            }
        }
        return null;
    }


    /**
     * 取得文件大小
     *
     * @param file file
     * @return long
     */
    public static long getFileSize(File file) {

        // -1 tells a missing file apart from an empty one, which gives 0.
        if (file.exists()) {
            return file.length();
        }
        return -1;
    }


    /**
     * 取得目录文件大小
     *
     * @param path String
     * @return long
     */
    public static long getFolderSize(String path) {

        // A missing path gives 0, the same as an empty folder; a path to a plain file gives that
        // file's length.
        File dir = new File(path);
        if (dir.exists()) {
            return getTotalSizeOfFilesInDir(dir);
        }
        return 0;
    }

    /**
     * 递归求取目录文件总大小
     *
     * @param f File
     * @return long
     */
    private static long getTotalSizeOfFilesInDir(File f) {
        // Only regular file lengths are summed; directories add nothing themselves, and a listing
        // that returns null counts as 0.
        if (f.isFile()) {
            return f.length();
        }
        final File[] files = f.listFiles();
        long total = 0;
        if (files != null) {
            for (File aFile : files) {
                total += getTotalSizeOfFilesInDir(aFile);
            }
        }
        return total;
    }


    /**
     * 写入txt文件
     *
     * @param str  写入内容
     * @param path 文件路径
     */
    public static synchronized void writeTxtFile(String str, String path) {
        // Appends one line: a newline is added to str and the bytes, in the platform default
        // charset, go at the file's current end. Being static synchronized, it shares the class
        // lock with writeText, so the two never run at once within this process. Failures are only
        // logged.
        File f = null;
        String fileName = path;
        str += "\n";

        try {
            f = new File(fileName);
            if (!f.exists()) {
                logger.debug("Create the file:{}", fileName);
                f.createNewFile();
            }
            // Seeking to the current length makes the write append instead of overwriting from
            // offset 0.
            RandomAccessFile raf = new RandomAccessFile(f, "rw");
            long filelength = f.length();
            raf.seek(filelength);
            raf.write(str.getBytes());
            raf.close();
        } catch (Exception e) {
            logger.error("Error on write File:{}.", e);
        }
    }

    /**
     * Creates missing parent folders, then writes content in the platform default charset,
     * appending or truncating per append. True means the write and flush succeeded; path needs a
     * folder part, since its parent is dereferenced.
     */
    public static synchronized boolean writeText(String content, String path, boolean append) {

        boolean result = false;
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path, append);
            fos.write(content.getBytes());
            fos.flush();
            result = true;
        } catch (Exception e) {
            logger.error("Exception:{}.", e);
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    logger.error("IOException:{}.", e);
                }
            }
        }
        return result;
    }


    /**
     * 获取文件MD5值
     *
     * @param file
     * @return String
     */
    public static String getMd5(File file) {
        // Returns the text from BitConverter.toHexString, an empty string when MD5 is unavailable,
        // or null when the file cannot be read.
        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = new byte[8192];
        int len;
        try {
            // MessageDigest looks up algorithm names without regard to case, so "md5" selects MD5.
            digest = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            logger.error("NoSuchAlgorithmException:{}.", e);
        }

        if (null == digest) {
            return "";
        }

        try {
            in = new FileInputStream(file);
            // Hashing 8 KB at a time keeps memory flat however large the file is.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return BitConverter.toHexString(digest.digest());
        } catch (FileNotFoundException e) {
            logger.error("FileNotFoundException:{}.", e);
        } catch (IOException e) {
            logger.error("IOException:{}.", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error("IOException:{}.", e);
                }
            }
        }
        return null;
    }

    /**
     * 以 maxLength 为读取缓冲区大小获取文件MD5值
     *
     * @param filePath
     * @param maxLength 缓冲区大小
     * @return String
     */
    public static String getMd5(String filePath, int maxLength) {
        // maxLength only sets the read buffer size; the hash is the same either way. A file
        // shorter than maxLength, e.g. 100 KB with a 1 MB buffer, is passed to getMd5(File)
        // instead.
        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = null;
        int len;
        try {
            digest = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (null == digest) {
            return "";
        }
        try {

            buffer = new byte[maxLength];
            File file = new File(filePath);
            if (maxLength > file.length()) {
                return getMd5(file);
            }
            in = new FileInputStream(filePath);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return BitConverter.toHexString(digest.digest());
        } catch (FileNotFoundException e) {
            logger.error("FileNotFoundException:{}.", e);
        } catch (IOException e) {
            logger.error("IOException:{}.", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error("IOException:{}.", e);
                }
            }
        }
        return null;
    }

    /**
     * 获取字符串的Md5值
     *
     * @param str
     * @return String
     */
    public static String getMd5(String str) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            logger.error("NoSuchAlgorithmException:{}.", e);
        }

        if (null == digest) {
            return "";
        }

        // The text is hashed as UTF-16LE, two bytes per char, so "a" hashes the bytes 0x61 0x00
        // and the result differs from a UTF-8 hash of the same text.
        digest.update(str.getBytes(StandardCharsets.UTF_16LE));
        return BitConverter.toHexString(digest.digest());
    }

    /**
     * 创建空白文件
     *
     * @param localFile
     * @return boolean
     */
    public static boolean createEmptyFile(File localFile) {
        // The parent must be non-null. An existing file is deleted first so the result is empty;
        // if that delete fails, createNewFile finds the file and false is returned.
        localFile.getParentFile().mkdirs();
        boolean createSuccess = true;
        try {
            if (localFile.exists()) {
                localFile.delete();
            }
            createSuccess = localFile.createNewFile();
        } catch (IOException e1) {
            logger.error("IOException:{}.", e1);
            createSuccess = false;
        }
        return createSuccess;
    }

    public static String readStringFromFile(String filePath) {
        // Returns null for a missing path or a directory; a read error keeps what was read so far.
        // Decoding uses the platform default charset.
        StringBuilder createOutput = new StringBuilder();

        File createFile = new File(filePath);
        if (!createFile.exists() || createFile.isDirectory()) {
            return null;
        }
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            fis = new FileInputStream(createFile);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String tempString;
            int count = 0;
            while ((tempString = br.readLine()) != null) {
                // The separator goes before every line but the first and no trailing one is added,
                // so "a\nb\n" becomes "a", separator, "b".
                if (count != 0) {
                    createOutput.append(System.getProperty("line.separator"));
                    createOutput.append(tempString);
                } else {
                    createOutput.append(tempString);
                }
                count++;
            }
        } catch (IOException e) {
            logger.error("IOException:{}.", e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                logger.error("IOException:{}.", e);
            }
        }
        return createOutput.toString();
    }


    /**
     * The whole file goes into one array sized from its length cast to int; a missing path gives
     * null.
     */
    public static byte[] readBytesFromFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileInputStream FIS = null;

        try {
            FIS = new FileInputStream(file);
            int size = (int) file.length();
            byte[] buffer = new byte[size];
            FIS.read(buffer, 0, size);
            return buffer;
        } catch (IOException e) {
            logger.error("IOException:{}.", e);
        } finally {
            try {
                if (FIS != null) {
                    FIS.close();
                }
            } catch (IOException e) {
                logger.error("IOException:{}.", e);
            }
        }
        return null;
    }

    /**
     * 从指定文件读取指定位置上width宽度的数据
     *
     * @param filePath
     * @param startPos
     * @param width
     * @return
     */
    public static String readStringFromFile(String filePath, int startPos, int width) {
        // Reads up to width bytes from startPos and decodes them as UTF-8; a missing path or a
        // directory gives null, and a read error gives what was decoded before it.
        StringBuilder createOutput = new StringBuilder();

        File createFile = new File(filePath);
        if (!createFile.exists() || createFile.isDirectory()) {
            return null;
        }

        RandomAccessFile rAFile = null;

        try {
            rAFile = new RandomAccessFile(createFile, "r");
            byte[] inputByte = new byte[5];
            rAFile.seek(startPos);

            // Widths under 5 fit the buffer, so one read is enough: width 3 reads at most 3 bytes,
            // and width 0 yields an empty string.
            if (width < 5) {
                int readCount = rAFile.read(inputByte, 0, width);
                if (readCount != -1) {
                    createOutput.append(new String(inputByte, 0, readCount, "UTF-8"));
                }
                return createOutput.toString();
            }

            // Reads in 5-byte chunks, and the collected bytes are decoded together. For width 12,
            // two reads of 5 are followed by a remainder read of 2. A short read near end of file
            // appends fewer bytes.
            ByteArrayOutputStream readBytes = new ByteArrayOutputStream();
            int readTime = width / 5;
            for (int i = 0; i < readTime; i++) {
                int readCount = rAFile.read(inputByte, 0, 5);
                if (readCount != -1) {
                    readBytes.write(inputByte, 0, readCount);
                }
            }
            int remainder = width - (5 * readTime);
            if (remainder != 0) {
                int endReadCount = rAFile.read(inputByte, 0, remainder);
                if (endReadCount != -1) {
                    readBytes.write(inputByte, 0, endReadCount);
                }
            }
            createOutput.append(new String(readBytes.toByteArray(), "UTF-8"));
        } catch (IOException e) {
            logger.error("IOException:{}.", e);
        } finally {
            try {
                if (rAFile != null) {
                    rAFile.close();
                }
            } catch (IOException e) {
                logger.error("IOException:{}.", e);
            }
        }
        return createOutput.toString();
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath
     * @return
     */
    public static boolean isFileExist(String filePath) {
        // Any existing path, directory included, gives true.
        boolean isFileExist = false;
        File file = new File(filePath);
        if (file.exists()) {
            isFileExist = true;
        }
        return isFileExist;
    }


    /**
     * 文件过滤
     */
    public static class FileFilter implements FilenameFilter {
        /**
         * filterName is the text each name is matched against; the type starts as suffix matching
         * until the constructor sets it.
         */
        private String filterName = null;
        private int filterType = FileFilterType.FILTER_FILE_EXTENSION;

        /**
         * Constant 0 makes accept match a suffix, and FILTER_FILE_BEGIN (1) makes it match names
         * containing filterName anywhere.
         */
        public class FileFilterType {
            public static final int FILTER_FILE_EXTENSION = 0;
            public static final int FILTER_FILE_BEGIN = 1;
        }

        public FileFilter(String fileExtension, int filterType) {
            filterName = fileExtension;
            this.filterType = filterType;
        }

        @Override
        public boolean accept(File dir, String name) {
            // Any filterType other than the two constants accepts every name.
            boolean ret = true;
            switch (filterType) {
                case FileFilterType.FILTER_FILE_BEGIN:
                    ret = name.contains(filterName);
                    break;
                case FileFilterType.FILTER_FILE_EXTENSION:
                    ret = name.endsWith(filterName);
                    break;
                default:
                    ret = true;
                    break;
            }
            return ret;
        }
    }

    /**
     * 文件传输监听器
     *
     */
    public interface TransferListener {

        /**
         * 文件传输完成
         *
         * @param size 已传输大小
         */
        public void onTransferred(long size);
    }

    /**
     * True when the path already exists, even as a regular file, or when mkdirs created it.
     */
    public static boolean createFileDir(String dirPath) {
        if (StringUtil.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Delegates unchanged to FileForAndroidUtil.
     */
    public static void copyAssetsToDst(Context context, String srcPath, String dstPath) {
        FileForAndroidUtil.copyAssetsToDst(context, srcPath, dstPath);
    }

    public static String getTextFromFileInAsset(Context context, String fileName) {
        return FileForAndroidUtil.getTextFromFileInAsset(context, fileName);
    }

    /**
     * 删除文本文件的第一行
     */
    public static boolean removeFileFirstLine(String filePath) {
        // Loads the whole file as UTF-8 lines, drops the first and writes the rest back, each
        // followed by the line separator; an empty file is rewritten empty.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        try {
            // Bytes that are not valid UTF-8 make readAllLines throw an IOException, so false is
            // returned and the file is left as it was.
            List<String> lines = java.nio.file.Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            if (!lines.isEmpty()) {
                lines.remove(0);
            }
            java.nio.file.Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            logger.error("removeFileFirstLine", e);
            return false;
        }
    }
}
