/*
 * Copies, reads and streams files from the app's assets through the Context's AssetManager, adding
 * Android helpers to FileUtils. Each method rejects an empty name with a logged error. Failures
 * are logged rather than thrown, so callers learn of them only from the return value or a missing
 * destination file.
 */
package nova.android.toolscomponent.android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.FileUtils;
import nova.android.toolscomponent.StringUtil;

/**
 * 类描述：关于文件操作的封装
 */
public class FileForAndroidUtil extends FileUtils {
	private static final String TAG = FileForAndroidUtil.class.getSimpleName();

	private static IBaseLogger logger = LoggerManager.getRunningLogger(TAG);

	/**
	 * 从asset中拷贝文件到其它目录
	 *
	 * @param context
	 * @param srcPath
	 * @param desPath
	 */
	public static void copyAssetsToDst(Context context, String srcPath,
			String desPath) {
		if (StringUtil.isEmpty(srcPath) || StringUtil.isEmpty(desPath)) {
			logger.error("copyAssetsToDst,srcPath or desPath is null");
			return;
		}
		logger.debug("copyAssetsToDst,srcPath:{},dstPath:{}", srcPath, desPath);
		File newFile = new File(desPath);
		InputStream is = null;
		FileOutputStream os = null;
		try {
			// Parent directories are made first because FileOutputStream cannot create missing
			// folders. createNewFile leaves an existing file in place, and the stream opened below
			// truncates it.
			newFile.getParentFile().mkdirs();
			newFile.createNewFile();
			is = context.getAssets().open(srcPath);
			os = new FileOutputStream(newFile);
			// Copies in 5 KiB chunks and writes only the count that read returned, so a short last
			// chunk adds no stale bytes.
			byte[] buffer = new byte[5 * 1024];
			int length;
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
			os.flush();
			// sync asks the file system to commit the bytes to storage before returning, which
			// flush alone does not ensure.
			os.getFD().sync();
		} catch (IOException e) {
			// Errors are only logged; the file is deleted, so a failed copy leaves no empty or
			// partial file that a caller would take as the copy.
			logger.error("copyAssetsToDst,error1:{}", e);
			newFile.delete();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				logger.error("copyAssetsToDst,error2:{}", e);
			}
		}
	}

	/**
	 * 从asset中读取文件里面的内容
	 *
	 * @param context
	 * @param fileName
	 *            assets中的文件名
	 * @return
	 */
	public static String getTextFromFileInAsset(Context context, String fileName) {
		if (StringUtil.isEmpty(fileName)) {
			logger.error("fileName is null");
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try (InputStream is = context.getAssets().open(fileName);
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is))) {
			String line;
			// readLine strips line terminators, so lines are joined with nothing between them.
			// After an IOException the text read so far is returned; null comes back only for an
			// empty name.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			logger.error("IOException", e);
		}
		return sb.toString();
	}

	/**
	 * 从asset中读取文件的流文件
	 *
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static InputStream getStreamFromFileInAsset(Context context,
			String fileName) {
		InputStream is = null;
		if (StringUtil.isEmpty(fileName)) {
			logger.error("fileName is null");
			return null;
		}
		// On success the open stream passes to the caller, who must close it; any exception yields
		// null.
		try {
			is = context.getAssets().open(fileName);
		} catch (Exception e) {
			logger.error("IOException", e);
			return null;
		}
		return is;
	}
}
