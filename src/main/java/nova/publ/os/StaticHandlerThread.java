package nova.publ.os;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class StaticHandlerThread {
	private final static HandlerThread mHandlerThread = new HandlerThread( "StaticHandlerThread" );
	private static Handler mHandler;
	private static boolean mIsStarted = false;
	
	/**
	 * Returns the Looper of the shared handler thread, starting the thread on first use.
	 * @return
	 */
	public static Looper getLooper(){
		// This check is not synchronized. Concurrent first callers outside post() could both call
		// start(), and the second start() would throw.
		if( !mIsStarted ){
			mHandlerThread.start();
			mIsStarted = true;
		}
		// getLooper() blocks until the started thread has prepared its looper.
		return mHandlerThread.getLooper();
	}
	
	public static boolean post( Runnable r ){
		// Creates a single shared Handler lazily. Every posted Runnable runs serially on one
		// background thread.
		synchronized( StaticHandlerThread.class ){
			if( mHandler == null )
				mHandler = new Handler( getLooper() );
			return mHandler.post( r );
		}
	}
}
