/*
 * Builds and extracts zip archives and writes tar.gz archives using java.util.zip and Apache
 * Commons Compress. Archiving walks each source recursively through a private helper, naming every
 * entry relative to the source's parent directory, so the archive root is the source's own name.
 * Extraction routes each entry name through entryFile, which resolves canonical paths and rejects
 * any entry that would land outside the output directory. Several read helpers open the archive,
 * walk its entries and close it.
 */
package nova.android.toolscomponent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.compress.utils.IOUtils;

import nova.android.exceptioncomponent.NovaException;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * 
 * 压缩文件
 * 
 * */
public class ZipUtil {
	private static final String TAG = "ZipUtil";
	private static IBaseLogger logger = LoggerManager
			.getRunningLogger(TAG);
	private static final int TWO = 2;

	/***
	 * 解压zip
	 * 
	 * @param zipFileString
	 * 
	 * */
	public static void unZipFolder(String zipFileString, String outPathString)
			throws Exception {

		// Directory entries create their folders; file entries are copied in 2048-byte chunks.
		ZipFile zipFile = new ZipFile(zipFileString);

		Enumeration<?> e = zipFile.entries();
		while (e.hasMoreElements()) {
			ZipEntry zipEntry = (ZipEntry) e.nextElement();
			if (zipEntry.isDirectory()) {
				File f = entryFile(outPathString, zipEntry.getName());
				f.mkdirs();
			} else {

				File file = entryFile(outPathString, zipEntry.getName());
				BufferedInputStream inbuff = new BufferedInputStream(
						zipFile.getInputStream(zipEntry));
				// Parent folders are created here because a file entry may come before, or
				// without, its directory entry.
				File parent = file.getParentFile();

				if (parent != null && (!parent.exists())) {
					parent.mkdirs();
				}

				FileOutputStream out = new FileOutputStream(file);
				BufferedOutputStream outbuff = new BufferedOutputStream(out,
						2048);
				byte buff[] = new byte[2048];
				int len = 0;
				while ((len = inbuff.read(buff, 0, 2048)) != -1) {
					outbuff.write(buff, 0, len);
					outbuff.flush();
				}
				outbuff.flush();
				outbuff.close();
				inbuff.close();
			}

		}
		zipFile.close();
	}

	/***
	 * 解压zip
	 * 
	 * @param zipFileString
	 * 
	 * */
	public static void unZipFolder(String zipFileString, String outPathString,
			List<String> targetFileName) throws Exception {

		ZipFile zipFile = new ZipFile(zipFileString);

		Enumeration<?> e = zipFile.entries();
		// Counts file entries only; directory entries do not advance it, so list position i
		// renames the i-th file.
		int i = 0;
		while (e.hasMoreElements()) {
			ZipEntry zipEntry = (ZipEntry) e.nextElement();
			if (zipEntry.isDirectory()) {
				File f = entryFile(outPathString, zipEntry.getName());
				f.mkdirs();
			} else {

				String fileName = zipEntry.getName();
				File file;

				// 指定了解压文件的命名规则
				if (targetFileName != null && targetFileName.size() > i) {
					fileName = targetFileName.get(i);
					// A name taken from the list is joined to outPathString directly; files beyond
					// the list's size keep their entry names.
					file = new File(outPathString + File.separator + fileName);
				} else {
					file = entryFile(outPathString, fileName);
				}

				BufferedInputStream inbuff = new BufferedInputStream(
						zipFile.getInputStream(zipEntry));
				File parent = file.getParentFile();

				if (parent != null && (!parent.exists())) {
					parent.mkdirs();
				}

				FileOutputStream out = new FileOutputStream(file);
				BufferedOutputStream outbuff = new BufferedOutputStream(out,
						2048);
				byte buff[] = new byte[2048];
				int len = 0;
				while ((len = inbuff.read(buff, 0, 2048)) != -1) {
					outbuff.write(buff, 0, len);
					outbuff.flush();
				}
				outbuff.flush();
				outbuff.close();
				inbuff.close();

				i++;
			}

		}
		zipFile.close();
	}

	/**
	 * Resolves the entry against the output directory and throws IOException unless its canonical
	 * path is the base or lies beneath it. For example, base /data/out with entry "../x" resolves
	 * to /data/x, which lacks the prefix /data/out/ and is rejected.
	 */
	private static File entryFile(String outPathString, String entryName)
			throws IOException {
		String basePath = new File(outPathString + File.separator)
				.getCanonicalPath();
		File file = new File(outPathString + File.separator + entryName);
		String filePath = file.getCanonicalPath();
		// The trailing separator stops a sibling such as /data/outside from matching the base
		// /data/out.
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target dir: "
					+ entryName);
		}
		return file;
	}

	/***
	 * 压缩zip
	 * 
	 * @param srcPathString
	 * */
	public static void zipFolder(String srcPathString, String outputZipFileName)
			throws Exception {
		ZipOutputStream zipOutputStream = new ZipOutputStream(
				new FileOutputStream(outputZipFileName));
		File file = new File(srcPathString);
		// Passing the parent plus the name makes entry names start with the source's own name
		// rather than an absolute path.
		zipFiles(file.getParent() + File.separator, file.getName(),
				zipOutputStream);
		zipOutputStream.finish();
		zipOutputStream.close();
	}

	/**
	 * 将存放在数组中的文件按照指定的目录结构压缩成zip文件
	 * 
	 * @param srcPathString
	 *            待压缩的文件和目录
	 * @param outputZipFileName
	 *            压缩文件名
	 *            
	 * @throws NovaException
	 */
	public static void zipFolders(String[] srcPathString, String outputZipFileName) throws NovaException {

		ZipOutputStream zipOutputStream = null;
		long startTime = System.currentTimeMillis();
		
		try {

			zipOutputStream = new ZipOutputStream(new FileOutputStream(new File(
					outputZipFileName)));

			for (String path : srcPathString) {

				// Empty strings are skipped; a null element would throw and become the
				// NovaException below.
				if (path.isEmpty()) {
					continue;
				}

				File file = new File(path);
				zipFiles(file.getParent() + File.separator, file.getName(),
						zipOutputStream);

			}

			long stopTime = System.currentTimeMillis();
			logger.info("压缩完成，耗时：" + (stopTime - startTime) + " ms");
		} catch (Exception e) {

			// Any failure, including one partway through, is logged and rethrown as NovaException
			// with code 1.
			logger.error("Exception:{}", e.toString());
			throw new NovaException((short) 1, "zip error from ZipUtils");
		} finally {

			if (zipOutputStream != null) {
				try {
					zipOutputStream.close();
				} catch (IOException e) {
					logger.error("Exception:{}", e.toString());
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 将存放在列表中的文件按照指定的目录结构压缩成zip文件
	 * @param filePaths 待压缩的文件和目录
	 */
	public static boolean zipFileList(List<String> filePaths, String zipFileName) {
		ZipOutputStream zipOutputStream = null;

		// Failures are printed, not thrown, and give false; a partial archive may be left behind.
		try {

			zipOutputStream = new ZipOutputStream(new FileOutputStream(
					zipFileName));
			for (String path : filePaths) {

				File file = new File(path);
				zipFiles(file.getParent() + File.separator, file.getName(),
						zipOutputStream);
			}
			return true;
		} catch (Exception e) {

			e.printStackTrace();
			return false;
		} finally {

			if (zipOutputStream != null) {
				try {
					// finish writes the central directory before close.
					zipOutputStream.finish();
					zipOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 将存放在列表中的文件按照指定的目录结构压缩成zip文件
	 * @param files 待压缩的文件和目录
	 */
	public static boolean zipFiles(List<File> files, String zipFileName) {
		ZipOutputStream zipOutputStream = null;

		// Failures are printed, not thrown, and give false; a partial archive may be left behind.
		try {

			zipOutputStream = new ZipOutputStream(new FileOutputStream(
					zipFileName));
			for (File file : files) {

				zipFiles(file.getParent() + File.separator, file.getName(),
						zipOutputStream);
			}
			return true;
		} catch (Exception e) {

			e.printStackTrace();
			return false;
		} finally {

			if (zipOutputStream != null) {
				try {
					zipOutputStream.finish();
					zipOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/***
	 * 压缩文件和文件夹
	 * 
	 * @param folderString
	 * @param fileString
	 * @param zipOutputSteam
	 * @throws Exception
	 */
	private static void zipFiles(String folderString, String fileString,
			ZipOutputStream zipOutputSteam) throws Exception {
		if (zipOutputSteam == null)
			return;
		File file = new File(folderString + fileString);
		if (file.isFile()) {
			ZipEntry zipEntry = new ZipEntry(fileString);
			FileInputStream inputStream = new FileInputStream(file);
			zipOutputSteam.putNextEntry(zipEntry);
			int len;
			byte[] buffer = new byte[4096];

			while ((len = inputStream.read(buffer)) != -1) {
				zipOutputSteam.write(buffer, 0, len);
			}
			inputStream.close();
			zipOutputSteam.closeEntry();
		} else {
			String fileList[] = file.list();
			if (fileList.length <= 0) {
				ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
				zipOutputSteam.putNextEntry(zipEntry);
				zipOutputSteam.closeEntry();
			}
			for (int i = 0; i < fileList.length; i++) {
				zipFiles(folderString, fileString + File.separator + fileList[i],
						zipOutputSteam);
			}
		}
	}

	/***
	 * 解压
	 * 
	 * @param zipFileString
	 * @param fileString
	 * @return InputStream
	 * @throws Exception
	 */
	public static InputStream upZip(String zipFileString, String fileString)
			throws Exception {
		// The ZipFile is not closed here because the returned stream reads from it.
		ZipFile zipFile = new ZipFile(zipFileString);
		ZipEntry zipEntry = zipFile.getEntry(fileString);
		return zipFile.getInputStream(zipEntry);
	}

	/***
	 * 返回zip中文件列表（文件和文件夹），既包含文件名又包含路径
	 * 
	 * @param zipFileString
	 * @param bContainFolder
	 * @param bContainFile
	 * @return List
	 * @throws Exception
	 */
	public static List<File> getFileList(String zipFileString,
			boolean bContainFolder, boolean bContainFile) throws Exception {
		List<File> fileList = new ArrayList<File>();
		ZipFile zipFile = new ZipFile(zipFileString);
		Enumeration<?> entryEnumeration = zipFile.entries();
		ZipEntry entry = null;
		while (entryEnumeration.hasMoreElements()) {
			entry = (ZipEntry) entryEnumeration.nextElement();
			String zipName = entry.getName();
			if (entry.isDirectory()) {
				// Directory entry names end with a slash, which is dropped by removing the last
				// character.
				String folderName = zipName
						.substring(0, zipName.length() - 1);
				File folder = new File(folderName);
				if (bContainFolder) {
					fileList.add(folder);
				}

			} else {
				// These File objects hold entry paths relative to the archive; they do not point
				// at extracted files.
				File file = new File(zipName);
				if (bContainFile) {
					fileList.add(file);
				}
			}
		}
		zipFile.close();
		return fileList;
	}

	/***
	 * 返回zip中文件列表（文件和文件夹），只有文件名
	 * 
	 * @param zipFileString
	 * @param bContainFolder
	 * @param bContainFile
	 * @return List
	 * @throws Exception
	 */
	public static List<String> getFileNameList(String zipFileString,
			boolean bContainFolder, boolean bContainFile) throws Exception {
		// Returns every entry name, directories included; the two flags are not consulted.
		List<String> fileList = new ArrayList<String>();
		ZipFile zipFile = new ZipFile(zipFileString);
		Enumeration<?> enumeration = zipFile.entries();
		ZipEntry entry = null;
		while (enumeration.hasMoreElements()) {
			entry = (ZipEntry) enumeration.nextElement();
			fileList.add(entry.getName());
		}
		zipFile.close();
		return fileList;
	}

	/***
	 * 解压文件
	 * 
	 * @param zipFileString
	 *            指定的文件名
	 * @param fileString
	 * @return String
	 * @throws Exception
	 */
	public static String readZipFile(String zipFileString, String fileString)
			throws Exception {
		ZipFile zipFile = new ZipFile(zipFileString);
		ZipEntry zipEntry = zipFile.getEntry(fileString);
		InputStream inputStream = zipFile.getInputStream(zipEntry);
		BufferedInputStream inbuff = new BufferedInputStream(inputStream);
		int len;
		byte[] buffer = new byte[1024];
		StringBuilder result = new StringBuilder();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		while ((len = inbuff.read(buffer, 0, 1024)) != -1) {
			bytes.write(buffer, 0, len);
		}
		// Decodes all bytes at once with the platform default charset.
		result.append(new String(bytes.toByteArray()));
		inbuff.close();
		inputStream.close();
		zipFile.close();
		return result.toString();
	}

	/**
	 * 将文件或文件夹打包为 targetPath/zipFileName 的 tar.gz
	 */
	public static boolean tarGZip(File src, String targetPath, String zipFileName) {
		File target = new File(targetPath, zipFileName);
		// Creates the target's folders before the stream opens the file.
		target.getParentFile().mkdirs();
		try (TarArchiveOutputStream out = new TarArchiveOutputStream(new GzipCompressorOutputStream(new FileOutputStream(target)))) {
			// Names longer than the classic tar header allows are stored using POSIX extended
			// headers.
			out.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
			addToTar(out, src, src.getName());
			return true;
		} catch (IOException e) {
			logger.error("tarGZip", e);
			return false;
		}
	}

	/**
	 * Writes the header first, copies content for regular files, and closes the entry before
	 * descending, because tar entries must not overlap. Children are named with "/" joins under
	 * the parent's name. listFiles returns null for a regular file, which ends the recursion.
	 */
	private static void addToTar(TarArchiveOutputStream out, File file, String name) throws IOException {
		out.putArchiveEntry(new TarArchiveEntry(file, name));
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				IOUtils.copy(in, out);
			}
		}
		out.closeArchiveEntry();
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				addToTar(out, child, name + "/" + child.getName());
			}
		}
	}
}
