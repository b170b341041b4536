/*
 * Handler whose subclasses put their message handling in syncHandleMessage, which runs while
 * holding mObjSync. After it returns, if mSyncWaited is set, the flag is cleared and one thread
 * waiting on mObjSync is woken.
 */
package nova.publ.os;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class SyncHandler extends Handler {
	private final Object mObjSync = new Object();
	private Map<Integer, Integer> mMapIntValue = new HashMap<Integer, Integer>( 20 );
	private boolean mSyncWaited = false;
	
	public SyncHandler( Looper looper ){
		super( looper );
	}
	
	protected void syncHandleMessage( Message msg ){
		
	}
	
	@Override
	public void handleMessage (Message msg) {
		synchronized( mObjSync ){
			syncHandleMessage( msg );
			if( mSyncWaited ){
				mSyncWaited = false;
				mObjSync.notify();
			}
		}
	}
}
