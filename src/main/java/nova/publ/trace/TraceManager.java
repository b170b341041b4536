/*
 * Process-wide singleton that sends log lines and picker registrations to a bound ITraceService
 * held in a static field. Logger's connection callbacks set or clear that field. Each call returns
 * the service's result. A RemoteException gives the code 0x80000015. With no service bound,
 * logging falls back to logcat and the picker calls return -1.
 */
package nova.publ.trace;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import nova.publ.serializable.LogOutputItem;
import nova.publ.trace.aidl.IPicker;
import nova.publ.trace.aidl.ITraceService;
import nova.publ.trace.aidl.PickerReceiver;

import nova.android.toolscomponent.TimeUtil;

public class TraceManager {
	private static TraceManager mTraceManager;
	/**
	 * Static and shared by every caller. Null means no service is bound.
	 */
	private static ITraceService mTraceServiceImpl;
	private static String mSn;

	public static synchronized void setTraceImpl(ITraceService serviceImpl) {
		mTraceServiceImpl = serviceImpl;
	}

	public static synchronized TraceManager getInstance() {
		if (mTraceManager == null) {
			mTraceManager = new TraceManager();
		}
		return mTraceManager;
	}

	public static String getSn() {
		return mSn;
	}

	private String getCurrentTime() {
		return TimeUtil.getCurrentTimeAndZone();
	}
	/**
	 * Sends the line with level 5 and the tag "I", stamped with the current time and zone. Without
	 * a service it returns the result of Log.i.
	 */
	public synchronized int i(String tag, String msg) {
		int ret = 0;
		if (mTraceServiceImpl != null) {
			try {
                ret = mTraceServiceImpl.print(
                        5,
                        new LogOutputItem(getCurrentTime(),
                                "I", tag, msg));
			} catch (RemoteException e) {
				// 0x80000015 has its sign bit set, so as an int it is negative (-2147483627).
				ret = 0x80000015;
				e.printStackTrace();
			}

		} else {
			ret = Log.i(tag, msg);
		}
		return ret;
	}

	/**
	 * Sends the line with level 7 and the tag "E". Without a service, an empty tag or message
	 * returns -1 and logs nothing. Otherwise the line is written through Log.i.
	 */
	public synchronized int e(String tag, String msg) {
		int ret = -1;
		if (mTraceServiceImpl != null) {
			try {
                ret = mTraceServiceImpl.print(
                        7,
                        new LogOutputItem(getCurrentTime(),
                                "E", tag, msg));
			} catch (RemoteException e) {
				ret = 0x80000015;
				e.printStackTrace();
			}

		} else {
			if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
				return ret;
			}

			ret = Log.i(tag, msg);
		}
		return ret;
	}

	/**
	 * This method and the ones after it return -1 when no service is bound and have no local
	 * fallback.
	 */
	public int addPicker(IPicker picker) {
		int ret = -1;
		if (mTraceServiceImpl != null) {
			try {
				ret = mTraceServiceImpl.addPicker(picker);
			} catch (RemoteException e1) {
				ret = 0x80000015;
				e1.printStackTrace();
			}
		}
		return ret;
	}

	public int addPickerReceiver(int type, PickerReceiver reporter) {
		int ret = -1;
		if (mTraceServiceImpl != null) {
			try {
				ret = mTraceServiceImpl.addPickerReceiver(type, reporter);
			} catch (RemoteException e) {
				ret = 0x80000015;
				e.printStackTrace();
			}
		}
		return ret;
	}

	public int addFileOrLogcatPickerReceiver(int type, int id) {
		int ret = -1;
		if (mTraceServiceImpl != null) {
			try {
				ret = mTraceServiceImpl.addFileOrLogcatPickerReceiver(type,
						id);
			} catch (RemoteException e) {
				ret = 0x80000015;
				e.printStackTrace();
			}
		}
		return ret;
	}

	public int deleteAllPickerReceiver(int type) {
		int ret = -1;
		if (mTraceServiceImpl != null) {
			try {
				ret = mTraceServiceImpl.deleteAllPickerReceiver(type);
			} catch (RemoteException e) {
				ret = 0x80000015;
				e.printStackTrace();
			}
		}
		return ret;
	}
}
