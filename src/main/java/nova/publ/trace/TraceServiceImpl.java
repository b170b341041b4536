/*
 * Implements the trace binder service: picker and receiver registration is delegated to a
 * PickerManager, and built-in receivers send log items and performance samples (CPU usage, CPU
 * temperature, memory usage) to logcat, to files, or to both. Each receiver posts its item to one
 * of two LightMessageHandlerThread instances, with a location bit mask from Configuration as the
 * message "what". The handlers write one file per day in a configured directory. Each file opens
 * with a header and a "schemas" array and is closed with "]}" when the date changes. Per-series
 * previous-date fields drive that rollover, and folder size limits are enforced before new files
 * are created.
 */
package nova.publ.trace;

import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import nova.publ.app.ApplicationWrapper;
import nova.publ.serializable.LogOutputItem;
import nova.publ.serializable.PPickItem;
import nova.android.netmangerservice.external.bean.wifistation.WifiResult;
import nova.publ.trace.aidl.IPicker;
import nova.publ.trace.aidl.IReceiverListener;
import nova.publ.trace.aidl.ITraceService;
import nova.publ.trace.aidl.PeriodPickerReiceiver;
import nova.publ.trace.aidl.PickerReceiver;
import nova.publ.trace.aidl.TriggerPickerReceiver;
import nova.publ.trace.bean.Header;

import novj.publ.os.LightMessageHandlerThread;
import novj.publ.util.FileUtils;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.TimeUtil;

public class TraceServiceImpl extends ITraceService.Stub {
	private static final String TAG = TraceServiceImpl.class.getSimpleName();

	/**
	 * All picker and receiver bookkeeping goes through this manager; print and reportWifiResult
	 * push data out through its autoReport.
	 */
	private PickerManager mPickerManager = new PickerManager();

	/**
	 * Supplies the save directories, the folder size limits and the per-type output location
	 * masks, all read at the moment each item is handled.
	 */
	private Configuration mConfiguration = new Configuration(ApplicationWrapper.getContext());

	/**
	 * Log items are handled on this thread; finalize nulls it, after which sendMessage returns
	 * false and items are dropped.
	 */
	private LogLightMessageHandlerThread mHandlerThread = new LogLightMessageHandlerThread();

	/**
	 * Date of the last log item written to file. While it is empty, outputToFile reuses an
	 * existing file for today rather than writing a second header into it.
	 */
	private String mPreviousDate = "";
	/**
	 * Per-series counterparts of mPreviousDate, updated at the end of each performanceOutputToFile
	 * call for series 1, 2 and 3.
	 */
	private String mCpuUsagePreviousDate = "";
	private String mCpuTempPreviousDate = "";
	private String mMemoryUsagePreviousDate = "";
	
	private PerformanceLightMessageHandlerThread mPerformanceHandlerThread = new PerformanceLightMessageHandlerThread();
	
	/**
	 * Posts with arg1 and arg2 set to zero, carrying the item as the object.
	 */
	private boolean sendMessage(int what, Object obj) {
		boolean ret = false;
		if (null != mHandlerThread) {
			ret = mHandlerThread.sendMessage(what, 0, 0, obj);
		}
		return ret;
	}
	
	/**
	 * The series type travels as arg1 so the handler knows which directory, header name and logcat
	 * tag apply.
	 */
	private boolean sendPerformanceMessage(int what, int pickerType, Object obj) {
		boolean ret = false;
		if (null != mPerformanceHandlerThread) {
			ret = mPerformanceHandlerThread.sendMessage(what, pickerType, 0, obj);
		}
		return ret;
	}
	
	@Override
	public int addPicker(IPicker picker) {
		return mPickerManager.addPicker(picker);
	}

	@Override
	public IPicker getPicker(int type) {
		return mPickerManager.getPicker(type);
	}

	@Override
	public int addPickerReceiver(int targetType, PickerReceiver reporter)
			throws RemoteException {
		return mPickerManager.addPickerReporter(targetType, reporter);
	}

	@Override
	public int deletePickerReceiver(int idType, int id, int sessionId)
			throws RemoteException {
		return mPickerManager.deletePickerReporter(idType, id, sessionId);
	}

	/**
	 * The item is handed to PickerManager.autoReport; the result is always 0 whatever the
	 * receivers do.
	 */
	@Override
	public int print(int pickerType, LogOutputItem data) throws RemoteException {
		mPickerManager.autoReport(pickerType, data);
		return 0;
	}

	/**
	 * The date is prefixed to the message. Levels other than I, D, E and W produce no output.
	 */
	private void outputToLogcat(LogOutputItem item) {
		if (item.level.equals("I")) {
			Log.i(item.tag, item.date + " " + item.msg);
		} else if (item.level.equals("D")) {
			Log.d(item.tag, item.date + " " + item.msg);
		} else if (item.level.equals("E")) {
			Log.e(item.tag, item.date + " " + item.msg);
		} else if (item.level.equals("W")) {
			Log.w(item.tag, item.date + " " + item.msg);
		}
	}

	/**
	 * Types other than 1 to 3 print nothing.
	 */
	private void performanceOutputToLogcat(int type, PPickItem item) {
		if (type == 1) {
			Log.i("CPU_USAGE", "date=" + item.date + ",value=" + item.value);
		} else if (type == 2) {
			Log.i("CPU_TEMPERATURE", "date=" + item.date + ",value=" + item.value);
		} else if (type == 3) {
			Log.i("MEMORY_USAGE", "date=" + item.date + ",value=" + item.value);
		}
	}

	/**
	 * Appends "]}" to close the schemas array and the outer object opened by writeHeader. Failures
	 * are logged, not thrown.
	 */
	private void writeEndIndicatorToFile(String path) {
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(path, true)));
			out.write("]}");
		} catch (Exception e) {
			Log.e(TAG, "" + e);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e2) {
				Log.e(TAG, "close()" + e2);
			}
		}
	}

	/**
	 * Releases both handler threads. Exceptions are swallowed, and other Throwables are printed.
	 */
	@Override
	public void finalize() {
        try {
			if (mHandlerThread != null) {
				mHandlerThread.release();
				mHandlerThread = null;
			}
			if (mPerformanceHandlerThread != null) {
				mPerformanceHandlerThread.release();
				mPerformanceHandlerThread = null;
			}
            super.finalize();
        } catch (Exception e) {
            /* ignore */
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * For example, type 2 yields {"header":<Header JSON>,\r\n"schemas":[ with the name
	 * CPU_TEMPERATURE. Log files use type 4, and an unknown type leaves the name empty.
	 */
	private String writeHeader(int type) {
		String headerStr = "{";
		String name = "";
		switch (type) {
		case 1:
			name = "CPU_USAGE";
			break;
		case 2:
			name = "CPU_TEMPERATURE";
			break;
		case 3:
			name = "MEMORY_USAGE";
			break;
		case 4:
			name = "LOG_INFO";
			break;
		default:
			break;
		}
		
		String sn = TraceManager.getSn();
		Header header = new Header(name, sn);
		String jstr = JsonUtil.toJsonString(header);
		headerStr += "\"header\":" + jstr + ",\r\n\"schemas\":[";
		return headerStr;
	}
	
	/**
	 * If the file is missing, the log folder limit is applied first and the file is created. The
	 * first item follows the header directly, and each later item is written as ",\r\n" plus its
	 * JSON.
	 */
	private void writeOutputItemToFile(LogOutputItem item, String path, boolean isFirst) {
		File file = new File(path);
		if (!file.exists()) {
			try {
				String dirPath = path.substring(0, path.lastIndexOf("/"));
				Log.i("TEST", "create new file, dirPath=" + dirPath + ",path=" + path);
				checkLFolderSize(dirPath, 4);
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(path, true)));
			
			if (isFirst) {
				String header = writeHeader(4);
				out.write(header);
				String jstr = JsonUtil.toJsonString(item);
				out.write(jstr);
			} else {
				String jstr = JsonUtil.toJsonString(item);
				out.write(",\r\n" + jstr);
			}
		} catch (Exception e) {
			Log.e(TAG, "" + e);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e2) {
				Log.e(TAG, "close()" + e2);
			}
		}
	}
	
	/**
	 * Performance items carry a trailing ",\r\n" instead of a leading one. The header is written
	 * only when isFirst is true. The folder check uses the series type, so the performance limit
	 * applies.
	 */
	private void performanceWriteOutputItemToFile(PPickItem item, String path, boolean isFirst, int type) {
		File file = new File(path);
		if (!file.exists()) {
			try {
				String dirPath = path.substring(0, path.lastIndexOf("/"));
				Log.i("TEST", "create new file");
				checkLFolderSize(dirPath, type);
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(path, true)));
			
			if (isFirst) {
				String header = writeHeader(type);
				out.write(header);
			}

			String jstr = JsonUtil.toJsonString(item);
			out.write(jstr + ",\r\n");
			
		} catch (Exception e) {
			Log.e(TAG, "" + e);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e2) {
				Log.e(TAG, "close()" + e2);
			}
		}
	}
	
	/**
	 * Picks the directory and last date for the series, then takes one of three paths. On the same
	 * date it appends. On the first call since this object was created, it creates the file with a
	 * header, or appends if today's file already exists. After a date change, it closes the
	 * previous day's file and starts a new one.
	 */
	private void performanceOutputToFile(int type, PPickItem item) {
		String currentDate = TimeUtil.getCurrentDate();

		String currentPath = "";
		String lastDate = "";
		String dirPath = "";
		switch (type) {
		case 1:
			currentPath = mConfiguration.getCpuUsageSaveDir() + File.separator + currentDate + ".txt";
			lastDate = mCpuUsagePreviousDate;
			dirPath = mConfiguration.getCpuUsageSaveDir();
			break;
		case 2:
			currentPath = mConfiguration.getCpuTempSaveDir() + File.separator + currentDate + ".txt";
			lastDate = mCpuTempPreviousDate;
			dirPath = mConfiguration.getCpuTempSaveDir();
			break;
		case 3:
			currentPath = mConfiguration.getMemoryUsageSaveDir() + File.separator + currentDate + ".txt";
			lastDate = mMemoryUsagePreviousDate;
			dirPath = mConfiguration.getMemoryUsageSaveDir();
			break;
		}
		
		File file = new File(currentPath);
		// Same day as the previous sample of this series: no header is written.
		if (currentDate.equals(lastDate)) {
			performanceWriteOutputItemToFile(item, currentPath, false, type);
		} else if (lastDate.isEmpty()) {
			// The file is created here after the folder trim, so the writer sees an existing file
			// and does not check the folder a second time.
			if (!file.exists()) {
				try {
					checkLFolderSize(dirPath, type);
					file.createNewFile();
					performanceWriteOutputItemToFile(item, currentPath, true, type);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} else {
				performanceWriteOutputItemToFile(item, currentPath, false, type);
			}
		} else {
			// Date changed. For example, with lastDate D1 and currentDate D2, "]}" is appended to
			// dir/D1.txt, and then the header plus the item go into dir/D2.txt.
			writeEndIndicatorToFile(dirPath
					+ File.separator + lastDate + ".txt");
			performanceWriteOutputItemToFile(item, currentPath, true, type);
		}
		
		// Recorded per series, so a CPU sample never causes a rollover of the memory file.
		switch (type) {
		case 1:
			mCpuUsagePreviousDate = currentDate;
			break;
		case 2:
			mCpuTempPreviousDate = currentDate;
			break;
		case 3:
			mMemoryUsagePreviousDate = currentDate;
			break;
		}
		
	}
	
	/**
	 * Uses the same three-way date logic as performanceOutputToFile, applied to mPreviousDate, the
	 * log directory and folder limit type 4.
	 */
	private void outputToFile(LogOutputItem item) {
		String currentDate = TimeUtil.getCurrentDate();

		String currentPath = mConfiguration.getLogSaveDir() + File.separator
				+ currentDate + ".txt";

		File file = new File(currentPath);
		if (currentDate.equals(mPreviousDate)) {
			writeOutputItemToFile(item, currentPath, false);
		} else if (mPreviousDate.isEmpty()) {
			if (!file.exists()) {
				try {
					checkLFolderSize(mConfiguration.getLogSaveDir(), 4);
					file.createNewFile();
					writeOutputItemToFile(item, currentPath, true);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} else {
				writeOutputItemToFile(item, currentPath, false);
			}
		} else {
			writeEndIndicatorToFile(mConfiguration.getLogSaveDir()
					+ File.separator + mPreviousDate + ".txt");
			writeOutputItemToFile(item, currentPath, true);
		}
		mPreviousDate = currentDate;
	}
	
	/**
	 * Type 4 selects the log folder limit, and any other type selects the performance limit. While
	 * the folder size exceeds the limit, the first name returned by File.list is deleted.
	 */
	private void checkLFolderSize(String dir, int type) {
		// check folder dir size
		long folderSize = FileUtils.getFolderSize(dir);
		Log.i("TEST", "folderSize=" + folderSize);
		long maxSize = 0;
		if(type == 4) {
			maxSize = mConfiguration.getLogFolderMaxSize();
		} else {
			maxSize = mConfiguration.getPerformanceFolderMaxSize();
		}
		Log.i("TEST", "maxSize=" + maxSize + ",type=" + type);
		while (folderSize > maxSize) {
			File fileDir = new File(dir);
			if (fileDir.exists() && fileDir.isDirectory()) {
				String[] fileList = fileDir.list();
				if (fileList != null && fileList.length > 0) {
					String fileName = dir + File.separator + fileList[0];
					Log.i("TEST", "delete fileName=" + fileName);
					FileUtils.deleteFile(dir + File.separator + fileList[0]);
				}
			}
			// Recomputed after each deletion, so the loop stops once the size is at or below the
			// limit.
			folderSize = FileUtils.getFolderSize(dir);
		}
	}
	
	/**
	 * Types 1 to 3 register performance reporters, and types 5 to 8 register log reporters for the
	 * I, W, E and D locations. Any other type registers nothing. The session id is this object's
	 * hashCode. The method always returns 0.
	 */
	@Override
	public int addFileOrLogcatPickerReceiver(int type, int id)
			throws RemoteException {
		switch (type) {
		case 1:
			PerformanceFileOrLogcatReporter cpuUsageReceiver = new PerformanceFileOrLogcatReporter(
					id, hashCode(), 1);
			mPickerManager.addPickerReporter(1,
					cpuUsageReceiver);
			break;
			
		case 2:
			PerformanceFileOrLogcatReporter cpuTempReceiver = new PerformanceFileOrLogcatReporter(
					id, hashCode(), 2);
			mPickerManager.addPickerReporter(2,
					cpuTempReceiver);
			break;
			
		case 3:
			PerformanceFileOrLogcatReporter memoryUsageReceiver = new PerformanceFileOrLogcatReporter(
					id, hashCode(), 3);
			mPickerManager.addPickerReporter(3,
					memoryUsageReceiver);
			break;
			
		case 5:
			LogFileOrLogcatReporter receiver = new LogFileOrLogcatReporter(
					id, hashCode(), 5);
			mPickerManager.addPickerReporter(5, receiver);
			break;
		case 6:
			LogFileOrLogcatReporter logWRreceiver = new LogFileOrLogcatReporter(
					id, hashCode(), 6);
			mPickerManager.addPickerReporter(6, logWRreceiver);
			break;
		case 7:
			LogFileOrLogcatReporter logEReceiver = new LogFileOrLogcatReporter(
					id, hashCode(), 7);
			mPickerManager.addPickerReporter(7, logEReceiver);
			break;
		case 8:
			LogFileOrLogcatReporter logDReceiver = new LogFileOrLogcatReporter(
					id, hashCode(), 8);
			mPickerManager.addPickerReporter(8, logDReceiver);
			break;
		}
		return 0;
	}

	@Override
	public int deleteAllPickerReceiver(int idType) throws RemoteException {
		return mPickerManager.deleteAllPickerReporter(idType);
	}

	@Override
	public int setReveiverListener(int type, int id, IReceiverListener listener)
			throws RemoteException {
		mPickerManager.setReceiverListener(type, id, listener);
		return 0;
	}

	@Override
	public int reportWifiResult(int id, WifiResult result)
			throws RemoteException {
		mPickerManager.autoReport(id, result);
		return 0;
	}

	/**
	 * Receives periodic PPickItem samples and forwards them to the performance handler thread. It
	 * returns 1 when forwarded and 0 for any other value.
	 */
	private class PerformanceFileOrLogcatReporter extends
			PeriodPickerReiceiver {
		int mType;

		public PerformanceFileOrLogcatReporter(int id, int sessionId, int type) {
			super(id, sessionId);
			mType = type;
		}

		@Override
		public int onReceive(Parcelable value) {
			int result = 1;
			if (null != value && value instanceof PPickItem) {
				// The fallback 2 means file only. It is used only when mType is outside 1 to 3.
				int location = 2;
				if (mType == 1) {
					location = mConfiguration.getCpuUsageLocation();
				} else if (mType == 2) {
					location = mConfiguration.getCpuTemperatureLocation();
				} else if (mType == 3) {
					location = mConfiguration.getMemoryUsageLocation();
				}
				// The location mask becomes the message "what", and mType rides along as arg1.
				sendPerformanceMessage(location, mType, value);
			} else {
				result = 0;
			}
			return result;
		}
	}
	
	/**
	 * Receives LogOutputItem values and forwards them to the log handler thread, with the location
	 * mask chosen by level type.
	 */
	private class LogFileOrLogcatReporter extends TriggerPickerReceiver {
		int mType;

		public LogFileOrLogcatReporter(int id, int sessionId, int type) {
			super(id, sessionId);
			mType = type;
		}

		@Override
		public int onReceive(Parcelable value) {
			int result = 1;
			if (null != value && value instanceof LogOutputItem) {
				// An mType outside 5 to 8 leaves 0, and a mask of 0 sets neither bit, so the
				// handler outputs nothing.
				int location = 0;
				switch (mType) {
				case 5:
					location = mConfiguration.getRunningLogILocation();
					break;
				case 6:
					location = mConfiguration.getRunningLogWLocation();
					break;
				case 7:
					location = mConfiguration.getRunningLogELocation();
					break;
				case 8:
					location = mConfiguration.getRunningLogDLocation();
					break;
				}
				
				// Every forwarded item is also logged under the tag WTT, whatever its location.
				Log.i("WTT", "location=" + location + ",value=" + value);
				
				sendMessage(location, value);
			} else {
				result = 0;
			}
			return result;
		}
	}

	/**
	 * Serializes log output. A mask of 3 writes to file and then to logcat.
	 */
	private class LogLightMessageHandlerThread extends LightMessageHandlerThread {
		@Override
		protected void handleMessage(LMessage msg) {
			LogOutputItem item = (LogOutputItem)msg.obj1;
			// msg.what is a location bit mask: 2 = file, 1 = logcat
			if((msg.what & 2) == 2) {
				outputToFile(item);
			}
			
			if((msg.what & 1) == 1) {
				outputToLogcat(item);
			}
			
		}
	}
	
	/**
	 * Serializes performance output, taking the series type from arg1. A mask of 3 writes to file
	 * and then to logcat.
	 */
	private class PerformanceLightMessageHandlerThread extends LightMessageHandlerThread {
		@Override
		protected void handleMessage(LMessage msg) {
			PPickItem item = (PPickItem)msg.obj1;
			// msg.what is a location bit mask: 2 = file, 1 = logcat
			if((msg.what & 2) == 2) {
				performanceOutputToFile(msg.arg1, item);
			}
			
			if((msg.what & 1) == 1) {
				performanceOutputToLogcat(msg.arg1, item);
			}
			
		}
	}
}
