/*
 * Callback that receivers invoke with each accepted broadcast's context and intent.
 */
package nova.android.broadcastcomponent.receiver;

import android.content.Context;
import android.content.Intent;

public interface ReceiverListener {
    void onReceive(Context context, Intent intent);
}
