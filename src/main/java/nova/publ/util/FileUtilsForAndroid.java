package nova.publ.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import novj.publ.util.FileUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtilsForAndroid extends FileUtils {

	private static final String TAG = FileUtilsForAndroid.class.getSimpleName();
	protected static Logger logger = LoggerFactory.getLogger("FileUtilsForAndroid");
	

	// 从assets目录中复制单个文件
	// Context context: 上下文对象
	// String srcPath: 资源源路径,实际在src/main/assets目录下
	// String dstPath: 目标路径方路径
	public static void copyAssetsToDst(Context context, String srcPath, String dstPath) {
		logger.debug("copyAssetsToDst,srcPath:{},dstPath:{}", srcPath, dstPath);
		File outFile = new File(dstPath);
		InputStream in = null;
		FileOutputStream out = null;
		try {

			// The parent directory must exist before FileOutputStream opens the file; the results
			// of mkdirs and createNewFile are not checked.
			outFile.getParentFile().mkdirs();
			outFile.createNewFile();
			in = context.getAssets().open(srcPath);
			out = new FileOutputStream(outFile);
			byte[] buff = new byte[1024 * 5];
			int read = 0;
			while ((read = in.read(buff)) != -1) {
				out.write(buff, 0, read);
			}
			out.flush();
			// flush only empties Java buffers; getFD().sync() also pushes the bytes to the storage
			// device before the method returns.
			out.getFD().sync();
		} catch (IOException e) {
			// Errors are only logged, never rethrown; the file is deleted, so a failed copy leaves
			// no empty or partial file that a caller would take as the copy.
			LogTest.writeLog("copyAssetsToDst, IOException " + e.toString());
			logger.error("copyAssetsToDst,error1:", e);
			outFile.delete();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				LogTest.writeLog("copyAssetsToDst, IOException " + e.toString());
				logger.error("copyAssetsToDst,error2:", e);
			}
		}
	}

	public static Intent getLaunchIntentForPackage(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(packageName);
		return intent;
	}

}
