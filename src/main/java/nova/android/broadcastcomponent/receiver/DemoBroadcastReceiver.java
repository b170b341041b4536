/*
 * Example receiver that accepts three fixed action strings; the base class ignores any other
 * action that reaches it.
 */
package nova.android.broadcastcomponent.receiver;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DemoBroadcastReceiver extends BaseBroadcastReceiver {
    public DemoBroadcastReceiver(Context context, String name) {
        super(context, name);
    }

    /**
     * Builds a new list on every call; the base class calls this at registration and again for
     * each broadcast.
     */
    @Override
    public List<String> getAction() {
        List<String> list = new ArrayList<>();
        list.add("nova.android.broadcastcomponent.receiver.DemoBroadcastReceiver1");
        list.add("nova.android.broadcastcomponent.receiver.DemoBroadcastReceiver2");
        list.add("nova.android.broadcastcomponent.receiver.DemoBroadcastReceiver3");
        return list;
    }
}
