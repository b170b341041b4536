// Stand-in for the device firmware's OEM RIL hook (the vendor Phone.invokeOemRilRequestStrings),
// which SDK 35's telephony no longer has: it hands the AT request strings to the modem and
// answers the message with an AsyncResult, as the RIL would. With no modem behind it, it answers
// as a modem with command echo on: the command line, then "OK".
package com.android.internal.telephony;

import android.os.AsyncResult;
import android.os.Message;

public final class OemRilHook {
    private OemRilHook() {
    }

    public static void invokeOemRilRequestStrings(String[] strings, Message response) {
        String command = strings.length > 1 && "multiline_no_prefix".equals(strings[0]) ? strings[1] : strings[0];
        AsyncResult.forMessage(response, new String[]{command, "OK"}, null);
        response.sendToTarget();
    }
}
