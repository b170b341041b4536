/*
 * Receiver for the four media mount actions on file URIs that forwards each broadcast to
 * UdiskPlugStatesIntentService. Call registerReceiver before unregisterReceiver, which throws if
 * the receiver is not registered.
 */
package nova.publ.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class UdiskPlugStatesReceiver extends BroadcastReceiver {
    public static final String TAG = UdiskPlugStatesReceiver.class.getSimpleName();
    private final IntentFilter mIntentFilter = new IntentFilter();
    private Context mContext;

    public UdiskPlugStatesReceiver(Context context) {
        mContext = context;
        mIntentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
        mIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mIntentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mIntentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file URI, and a filter with no data scheme would not match
        // them.
        mIntentFilter.addDataScheme("file");
    }

    public Intent registerReceiver() {
        return mContext.registerReceiver(this, mIntentFilter);
    }

    public void unregisterReceiver() {
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The same intent is redirected to the service, so its action, data and extras reach
        // onHandleIntent unchanged.
        intent.setClass(context, UdiskPlugStatesIntentService.class);
        context.startService(intent);
    }
}
