/*
 * Provides static file-system helpers built on java.io. They create files and directories, copy
 * single files or whole directory trees, delete recursively, measure sizes, read and write text or
 * bytes, copy Android assets to storage and compute an MD5 hex digest. Most methods check path
 * arguments with StringUtil.isEmpty first. They usually report failure through a boolean, null or
 * empty result after logging, rather than throwing; readToBuffer is the exception and lets
 * IOException reach its caller. deleteFileOrDirectory and deleteFilesInDirectory recurse into each
 * other, and copyFile and getFolderSize recurse on themselves. The two text writers are
 * synchronized on the class, so they serialize against each other.
 */
package nova.system.sdk.inter.core.basecomponent.util;

import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.StringUtil;

import android.content.Context;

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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger;
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager;

public class FileUtils {
    /**
     * Trailing separator that deleteFiles strips from its directory path before listing it.
     */
    private static final String END_STR = "/";

    private static final String TAG = "FileUtils";

    /**
     * One logger shared by every method of the class, obtained once when the class is loaded.
     */
    private static IBaseLogger logger = LoggerManager.getRunningLogger(TAG);


    /**
     * Creates the directory path with its parents, then an empty file named fileName inside it,
     * and returns that File. A path of only whitespace leaves the result null. An existing file is
     * returned with its contents kept, since createNewFile only creates when absent. An exception
     * is printed and yields null, because file is assigned only after createNewFile returns.
     */
    public static File createFile(String path, String fileName) {
        if (StringUtil.isEmpty(path) || StringUtil.isEmpty(fileName)) {
            return null;
        }
        File file = null;
        try {
            if (!StringUtil.isEmpty(path.trim())) {
                File mPath = new File(path);
                if (!mPath.exists()) {
                    mPath.mkdirs();
                }
                if (mPath.exists()) {
                    mPath = new File(path, fileName);
                    mPath.createNewFile();
                }
                file = mPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Replaces file with a new empty one and returns the createNewFile result. Missing parent
     * directories are created, and an existing file is deleted first so its old content is
     * dropped. If that delete fails, for example on a non-empty directory, createNewFile finds the
     * entry still there and returns false.
     */
    public static boolean createEmptyFile(File file) {
        if (file == null) {
            return false;
        }

        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        boolean ret = false;
        try {
            if (file.exists()) {
                file.delete();
            }
            ret = file.createNewFile();
        } catch (IOException e) {
            logger.error("IOException:{}.", e);
        }
        return ret;
    }

    /**
     * Returns true when the path already exists, whether it is a directory or a regular file;
     * otherwise returns the result of mkdirs, which also creates missing parents.
     */
    public static boolean createFileDir(String filePath) {
        if (StringUtil.isEmpty(filePath)) {
            return false;
        }
        File destFile = new File(filePath);
        if (destFile.exists()) {
            return true;
        } else {
            return destFile.mkdirs();
        }
    }

    /**
     * A source that lists entries is treated as a directory and copied recursively; anything else
     * is copied as one file. Returns false for empty paths, a missing source, or an exception that
     * reaches the outer catch.
     */
    public static boolean copyFile(String srcPath, String dstPath, TransferListener listener) {
        if (StringUtil.isEmpty(srcPath)) {
            return false;
        }
        if (StringUtil.isEmpty(dstPath)) {
            return false;
        }
        boolean ret = false;
        // 2 MiB read buffer, allocated anew on each call, including every recursive call for a
        // subdirectory.
        byte[] buffer = new byte[2097152];
        try {
            File dstFile = new File(dstPath);
            File srcFile = new File(srcPath);
            // Creates the destination's parent directory for both branches, so a single-file copy
            // into a new folder also works.
            String dstFolder = dstFile.getParent();
            if (dstFolder != null) {
                File file = new File(dstFolder);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            // list returns null when srcFile is not a directory or does not exist, which selects
            // the single-file branch below.
            String[] fileList = srcFile.list();
            if (fileList != null) {
                dstFile.mkdirs();
                for (String str : fileList) {
                    // Entries that are neither regular files nor directories fail both checks
                    // below and are skipped.
                    File fileNew = new File(srcPath + File.separator + str);
                    if (fileNew.isFile()) {
                        FileOutputStream fileOutputStream = null;
                        try (FileInputStream fileInputStream = new FileInputStream(fileNew)) {
                            fileOutputStream = new FileOutputStream(dstPath + File.separator + fileNew.getName());
                            while (true) {
                                int byteread = fileInputStream.read(buffer);
                                if (byteread == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, byteread);
                            }
                            fileOutputStream.flush();
                        } catch (FileNotFoundException e) {
                            logger.error("copyFolder:{}", e.getMessage());
                        } finally {
                            if (fileOutputStream != null) {
                                fileOutputStream.flush();
                                // In a directory copy each file is synced to storage before it is
                                // closed; the single-file branch only flushes.
                                fileOutputStream.getFD().sync();
                                fileOutputStream.close();
                            }
                        }
                    }
                    if (fileNew.isDirectory()) {
                        // Subdirectories recurse without the listener, so progress is reported
                        // only for single-file copies.
                        copyFile(srcPath + File.separator + str, dstPath + File.separator + str, null);
                    }
                }
                // Set after the loop even when some files were skipped by the
                // FileNotFoundException handler above.
                ret = true;
            } else {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    // A missing source leaves ret false and creates no destination file.
                    if (srcFile.exists()) {
                        inputStream = new FileInputStream(srcFile);
                        fileOutputStream = new FileOutputStream(dstFile);
                        while (true) {
                            int byteread = inputStream.read(buffer);
                            if (byteread == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, byteread);
                            if (listener != null) {
                                // Reports each chunk's size. With full reads, a 5 MiB file gives
                                // calls of 2 MiB, 2 MiB and 1 MiB.
                                listener.onTransferred(byteread);
                            }
                        }
                        // Closed here on success; the finally block covers the failure paths.
                        inputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        ret = true;
                    }
                } catch (Exception e) {
                    logger.error("Exception:{}", e);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception:{}", e);
        }
        return ret;
    }

    /**
     * An empty path returns false, while the File overload treats null or missing input as
     * success.
     */
    public static boolean deleteFileOrDirectory(String path) {
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        return deleteFileOrDirectory(new File(path));
    }

    /**
     * Deletes a file, or a directory after emptying it, because File.delete only removes empty
     * directories. Null or nonexistent input counts as already deleted and returns true. The
     * result is only that of the final delete. A child that could not be removed leaves the
     * directory non-empty, so that delete then fails.
     */
    public static boolean deleteFileOrDirectory(File file) {
        boolean ret = false;
        if (file == null) {
            return true;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            deleteFilesInDirectory(file);
        }
        // ret starts false, so this equals the result of file.delete().
        ret |= file.delete();
        return ret;
    }

    public static boolean deleteFilesInDirectory(String path) {
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        return deleteFilesInDirectory(new File(path));
    }


    /**
     * Empties a directory but keeps the directory itself. Returns false for null, missing or
     * non-directory input, or when listing fails. Otherwise returns the AND of every child
     * deletion: an empty directory gives true, and one failed child gives false while the rest are
     * still attempted.
     */
    public static boolean deleteFilesInDirectory(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        boolean result = true;
        if (file.listFiles() == null) {
            return false;
        }
        File[] files = file.listFiles();
        for (File subFile : files) {
            result &= deleteFileOrDirectory(subFile);
        }
        return result;
    }

    /**
     * Deletes each listed entry and keeps going after failures. A null or empty list returns
     * false. Null elements count as success, since the single-item delete treats null as already
     * gone.
     */
    public static boolean deleteFilesOrDirectories(List<File> files) {
        if (files == null) {
            return false;
        }
        if (files.isEmpty()) {
            return false;
        }
        boolean result = true;
        for (File subFile : files) {
            result &= deleteFileOrDirectory(subFile);
        }
        return result;
    }

    /**
     * Deletes each entry directly inside filePath whose bare name is not in filterNames, so
     * filterNames is a keep list. Kept subdirectories stay whole, and other subdirectories are
     * removed recursively. If filePath is not a directory, nothing is deleted and true is
     * returned.
     */
    public static boolean deleteFiles(String filePath, List<String> filterNames) {
        if (StringUtil.isEmpty(filePath)) {
            return false;
        }
        if (filterNames == null) {
            return false;
        }
        if (filterNames.size() == 0) {
            return false;
        }
        boolean ret = true;
        if (filePath.endsWith(END_STR)){
            // Strips one trailing slash, e.g. "/data/cache/" becomes "/data/cache", so the child
            // paths joined below get a single separator.
            filePath = filePath.substring(0,filePath.lastIndexOf('/'));
        }

        File file = new File(filePath);

        if (file.isDirectory()) {
            for (String fileName : file.list()) {
                File fileNew = new File(filePath + File.separator + fileName);
                if (fileNew.isFile()) {
                    if (!filterNames.contains(fileName)) {
                        ret &= fileNew.delete();
                        logger.debug("delete:{}", fileName);
                    }
                } else if (!filterNames.contains(fileName)) {
                    ret &= deleteFileOrDirectory(fileNew);
                    logger.debug("delete:{}", fileName);
                }
            }
        }
        return ret;
    }

    /**
     * Renames oldName to newName inside directory file and returns File.renameTo's result. A null
     * file resolves both names as if by the single-argument File constructor.
     */
    public static boolean renameFile(File file, String oldName, String newName) {
        if (StringUtil.isEmpty(oldName) || StringUtil.isEmpty(newName)) {
            return false;
        }
        return new File(file, oldName).renameTo(new File(file, newName));
    }

    /**
     * Collects the names in file that match any of exts under filterType, with one listing pass
     * per extension. A name matching several extensions is added once per match, e.g. exts
     * {".log", "g"} adds "a.log" twice. A missing directory or null exts gives an empty list.
     */
    public static List<String> list(File file, String[] exts, int filterType) {
        List<String> list = new ArrayList<String>();
        if (file != null && file.exists() && exts != null) {
            for (String ext : exts) {
                String[] names = file.list(new FileFilter(ext, filterType));
                if (names != null) {
                    list.addAll(Arrays.asList(names));
                }
            }
        }
        return list;
    }

    /**
     * Same passes and possible duplicates as list, but returns File objects instead of names.
     */
    public static List<File> listFiles(File file, String[] exts, int filterType) {
        List<File> list = new ArrayList<File>();
        if (file != null && file.exists() && exts != null) {
            for (String ext : exts) {
                File[] files = file.listFiles(new FileFilter(ext, filterType));
                if (files != null) {
                    list.addAll(Arrays.asList(files));
                }
            }
        }
        return list;
    }

    /**
     * Returns the part after the last File.separator, e.g. "/sdcard/a.txt" gives "a.txt". A path
     * with no separator, such as "a.txt", gives "", and so does a path ending in the separator.
     */
    public static String getFileName(String filePath) {
        if (StringUtil.isEmpty(filePath)) {
            return "";
        }
        String fileName = "";
        int indexStart = filePath.lastIndexOf(File.separator);
        int indexEnd = filePath.length();
        if (indexStart != -1) {
            fileName = filePath.substring(indexStart + 1, indexEnd);
        }
        return fileName;
    }

    /**
     * Returns the suffix from the last dot with the dot included, e.g. "dir/photo.jpg" gives
     * ".jpg". A path with no dot, or a null or empty path, gives null.
     */
    public static String getExtensionName(String filePath) {
        String extension = null;
        if (filePath != null && filePath.length() > 0) {
            int index = filePath.lastIndexOf('.');
            if (index > -1 && index < filePath.length()) {
                extension = filePath.substring(index);
            }
        }
        return extension;
    }

    /**
     * Returns 0 for an empty or nonexistent path; otherwise it delegates to the recursive File
     * overload.
     */
    public static long getFolderSize(String folderPath) {
        if (StringUtil.isEmpty(folderPath)) {
            return 0;
        }
        File file = new File(folderPath);
        if (file.exists()) {
            return getFolderSize(file);
        }
        return 0;
    }

    /**
     * Sums the lengths of all regular files beneath the path, recursing into directories.
     * Directory entries add nothing themselves. A directory whose listFiles returns null, such as
     * an unreadable one, counts as 0.
     */
    public static long getFolderSize(File folderName) {
        long size = 0;
        if (folderName == null) {
            return 0;
        }
        if (folderName.isFile()) {
            return folderName.length();
        }
        File[] files = folderName.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getFolderSize(file);
            }
        }
        return size;
    }

    /**
     * Appends newStr plus a newline, creating the file when it is absent, and encodes the text
     * with the default charset. By string concatenation a null newStr is written as the text
     * "null". Errors, such as an unwritable path, are only logged.
     */
    public static synchronized void writeTxtFile(String newStr, String filePath) {
        try {
            String fileName = filePath;
            newStr = newStr + "\n";

            File filename = new File(fileName);
            if (!filename.exists()) {
                logger.debug("Create the file:{}", fileName);
                filename.createNewFile();
            }
            RandomAccessFile mm = new RandomAccessFile(filename, "rw");

            // Seeking to the current length makes each call append instead of overwriting from the
            // start.
            mm.seek(filename.length());
            mm.write(newStr.getBytes());

            mm.close();
        } catch (Exception e) {
            logger.error("Error on write File:{}.", e);
        }
    }

    /**
     * @param text
     * @param filePath
     * @param isAppend true:appand to the file,fale:creteay a new file
     */
    public static synchronized boolean writeText(String text, String filePath, boolean isAppend) {
        // Writes text in the default charset, appending when isAppend is true and truncating
        // otherwise, and creates missing parent directories first. Empty text, an empty path, or a
        // path with no parent part such as "out.txt" returns false without touching any file.
        // Returns true only when the write and flush succeed.
        boolean ret = false;
        if (StringUtil.isEmpty(text) || StringUtil.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent == null) {
            return false;
        }
        if (!parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath, isAppend);
            fos.write(text.getBytes());
            fos.flush();
            ret = true;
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
        return ret;
    }


    /**
     * Reads the file as text in the default charset and joins lines with the platform line
     * separator, dropping the last terminator. So "a\r\nb\n" becomes "a", the separator, then "b".
     * Returns null for an empty path, a missing file or a directory, and "" for an empty file.
     * After an IOException the lines read so far are returned.
     */
    public static String readStringFromFile(String filePath) {
        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtil.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferReader = null;
        try {
            fileInputStream = new FileInputStream(file);
            reader = new InputStreamReader(fileInputStream);
            bufferReader = new BufferedReader(reader);
            String tempString;
            int lineNo = 0;
            while ((tempString = bufferReader.readLine()) != null) {
                if (lineNo != 0) {
                    stringBuilder.append(System.getProperty("line.separator"));
                    stringBuilder.append(tempString);
                } else {
                    stringBuilder.append(tempString);
                }
                lineNo++;
            }
        } catch (IOException e) {
            logger.error("IOException:{}.", e);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (bufferReader != null) {
                    bufferReader.close();
                }
            } catch (IOException e) {
                logger.error("IOException:{}.", e);
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Reads the whole file with one read call into an array sized from file.length(). Returns null
     * for an empty path, a missing file or an IOException.
     */
    public static byte[] readBytesFromFile(String filePath) {
        byte[] buffer = null;
        if (StringUtil.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            int length = (int) file.length();
            buffer = new byte[length];
            fileInputStream.read(buffer, 0, length);
        } catch (IOException e) {
            logger.error("IOException:{}.", e);
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    logger.error("IOException:{}.", e);
                }
            }
        }
        return buffer;
    }

    /**
     * Reads up to length bytes starting at byte offset pos, in chunks of 5 bytes, and decodes the
     * collected bytes as UTF-8. For example, length 12 gives two full chunks and then a remainder of 2.
     * Reading past the end of the file just yields fewer characters.
     */
    public static String readStringFromFile(String filePath, int pos, int length) {
        // Returns null for an empty path, a missing file or a directory. An IOException yields "",
        // because decoding happens only after all reads finish.
        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtil.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        RandomAccessFile randomFile = null;
        try {
            // 打开一个随机访问文件流，按只读方式
            randomFile = new RandomAccessFile(file, "r");
            byte[] sis = new byte[5];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            randomFile.seek(pos);
            // A length below 5 takes a single read, e.g. length 3 reads 3 bytes. A read returning
            // -1 at end of file adds nothing.
            if (length < 5) {
                int readLength;
                if ((readLength = randomFile.read(sis, 0, length)) != -1) {
                    bytes.write(sis, 0, readLength);
                }
            } else {
                int times = length / 5;
                for (int i = 0; i < times; i++) {
                    int readLength;
                    if ((readLength = randomFile.read(sis, 0, 5)) != -1) {
                        bytes.write(sis, 0, readLength);
                    }
                }
                // Leftover after the whole chunks, e.g. length 12 gives times 2 and remain 2.
                int remain = length - 5 * times;
                if (remain != 0) {
                    int readLength;
                    if ((readLength = randomFile.read(sis, 0, remain)) != -1) {
                        bytes.write(sis, 0, readLength);
                    }
                }
            }
            // The collected bytes are decoded together, so a multibyte UTF-8 character split
            // across two chunks still decodes whole.
            stringBuilder.append(bytes.toString("UTF-8"));
        } catch (IOException e) {
            logger.error("IOException:{}.", e);
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                    logger.error("IOException:{}.", e);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Reads a string from a file
     *
     * @param buffer   input string buffer
     * @param filePath file name
     * @throws IOException if the file couldn't be accessed
     */

    public static void readToBuffer(StringBuffer buffer, String filePath) throws IOException {
        // Appends to whatever the caller's buffer already holds. Lines are joined with "\n" and
        // the last line gets none. Any IOException, including a missing file, propagates to the
        // caller.
        InputStream is = new FileInputStream(filePath);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line = reader.readLine(); // 读取第一行
        boolean isFirst = true;
        while (line != null) { // 如果 line 为空说明读完了
            if (!isFirst) {
                buffer.append("\n");
            } else {
                isFirst = false;
            }
            buffer.append(line); // 将读到的内容添加到 buffer 中
            line = reader.readLine(); // 读取下一行
        }
        reader.close();
        is.close();
    }

    /**
     * Also true for directories, since only existence is checked.
     */
    public static boolean isFileExist(String filePath) {
        if (StringUtil.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }


    /**
     * Copies an asset to dstPath, creating its parent directories. The output is synced to storage
     * before it is closed. Errors are logged, not returned; a failed copy deletes the file, so it
     * leaves no empty or partial file behind.
     */
    public static void copyAssetsToDst(Context context, String srcPath, String dstPath) {
        if (StringUtil.isEmpty(srcPath) || StringUtil.isEmpty(dstPath)) {
            logger.error("copyAssetsToDst,srcPath or desPath is null");
            return;
        }
        logger.debug("copyAssetsToDst,srcPath:{},dstPath:{}", srcPath, dstPath);

        InputStream is = null;
        FileOutputStream fos = null;
        int length;
        File file = new File(dstPath);
        try {
            // Parent directories and an empty file are created before the asset is opened. If the
            // asset is missing, open raises IOException and the catch deletes that empty file.
            file.getParentFile().mkdirs();
            file.createNewFile();
            is = context.getApplicationContext().getAssets().open(srcPath);
            fos = new FileOutputStream(file);
            // 5 KiB copy buffer; the stream is copied in chunks until read returns -1.
            byte[] buffer = new byte[5 * 1024];
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
            fos.getFD().sync();
        } catch (IOException e) {
            logger.error("copyAssetsToDst,error1:{}", e);
            file.delete();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                logger.error("copyAssetsToDst,error2:{}", e);
            }

        }
    }

    /**
     * Reads a text asset through the context's AssetManager. readLine strips line terminators and
     * none are added back, so "a\nb" becomes "ab". An empty name gives null. An IOException, such
     * as a missing asset, gives whatever text was read before it, often "".
     */
    public static String getTextFromFileInAsset(final Context context, final String fileName) {
        if (StringUtil.isEmpty(fileName)) {
            logger.error("fileName is null");
            return null;
        }
        StringBuilder result = new StringBuilder();
        try (InputStream is = context.getAssets().open(fileName);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            String str;
            while ((str = br.readLine()) != null)
                result.append(str);
        } catch (IOException e) {
            logger.error("IOException", e);
        }
        return result.toString();
    }

    /**
     * @param file
     * @return MD5 hash string of File
     */

    private static final String MD5 = "md5";

    /**
     * Returns "" for a null file or when the MD5 algorithm is unavailable, and null when the file
     * cannot be opened or read. Otherwise returns the digest of the whole file as a hex string
     * from BitConverter.toHexString.
     */
    public static String getMd5(File file) {
        if (file == null) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        try {
            digest = MessageDigest.getInstance(MD5);
        } catch (NoSuchAlgorithmException e) {
            logger.error("NoSuchAlgorithmException:{}.", e);
        }
        if (digest == null) {
            return "";
        }
        try {
            in = new FileInputStream(file);
            // The file is fed to the digest in 8 KiB chunks, so memory use does not grow with file
            // size.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return BitConverter.toHexString(digest.digest());
        } catch (IllegalArgumentException e) {
            logger.error("IllegalArgumentException:{}.", e);
            return null;
        } catch (FileNotFoundException e) {
            logger.error("FileNotFoundException:{}.", e);
            return null;
        } catch (IOException e) {
            logger.error("IOException:{}.", e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                logger.error("IOException:{}.", e);
            }

        }
    }

    /**
     * Progress callback for copyFile. It receives each written chunk's byte count, not a running
     * total.
     */
    public interface TransferListener {
        void onTransferred(long bytes);
    }


    /**
     * Filename filter used by list and listFiles. FILTER_FILE_EXTENSION accepts names ending with
     * filterName. FILTER_FILE_BEGIN accepts names containing filterName anywhere, e.g. "log"
     * accepts "app_log.txt". Any other type accepts every name. A null dir or empty name is
     * rejected before the type is checked.
     */
    public static class FileFilter implements FilenameFilter {
        public class FileFilterType {
            public static final int FILTER_FILE_EXTENSION = 0x00;
            public static final int FILTER_FILE_BEGIN = 0x01;
        }

        private String filterName;
        private int filterType;

        public FileFilter(String filterName, int filterType) {
            this.filterName = filterName;
            this.filterType = filterType;
        }

        @Override
        public boolean accept(File dir, String filename) {
            if (dir == null) {
                return false;
            }
            if (StringUtil.isEmpty(filename)) {
                return false;
            }
            switch (filterType) {
                case FileFilterType.FILTER_FILE_EXTENSION:
                    return filename.endsWith(filterName);
                case FileFilterType.FILTER_FILE_BEGIN:
                    return filename.contains(filterName);
                default:
                    return true;
            }

        }
    }
}
