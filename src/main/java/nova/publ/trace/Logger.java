/*
 * Static logging front end that forwards every call to the TraceManager singleton. Its
 * ServiceConnection installs the bound ITraceService into TraceManager on connect and clears it on
 * disconnect. While a service is bound, log lines go to the service. Otherwise TraceManager writes
 * them to logcat.
 */
package nova.publ.trace;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import nova.publ.trace.aidl.ITraceService;

public class Logger {
	private static final String TAG = Logger.class.getSimpleName();
	private boolean mBuilt = false;
	private ConnectionListener mConnectionListener;
	/**
	 * Clearing the implementation on disconnect makes TraceManager fall back to local logging. The
	 * listener is told after the implementation changes, so a callback already sees the new state.
	 */
	private final ServiceConnection mTraceServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			TraceManager.setTraceImpl(null);
			if(mConnectionListener != null){
				mConnectionListener.onDisconnected();
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "TraceService connected.");
			TraceManager.setTraceImpl(ITraceService.Stub.asInterface(service));
			if(mConnectionListener != null){
				mConnectionListener.onConnected();
			}
		}
	};

	/**
	 * Private, so only the static methods are used from outside.
	 */
	private Logger() {
	}

	public static void i(String tag, String msg) {
		TraceManager.getInstance().i(tag, msg);
	}
	public static void e(String tag, String msg) {
		TraceManager.getInstance().e(tag, msg);
	}

    /**
     * 连接trace服务回调接口
     */
	public interface ConnectionListener {
		void onConnected();

		void onDisconnected();
	}
}
