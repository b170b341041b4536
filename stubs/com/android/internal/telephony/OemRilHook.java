// Stand-in for the device firmware's OEM RIL hook (the vendor Phone.invokeOemRilRequestStrings),
// which SDK 35's telephony no longer has: it hands the AT request strings to the modem and
// answers the message with an AsyncResult, as the RIL would. With no modem behind it, it answers
// as a modem with command echo on: the command line, the value line of a query, then "OK", or
// "ERROR" for a command it doesn't take. It takes the commands the program sends: AT; ATI (model
// and revision); AT+CGSN (IMEI); AT+CGMM (model); AT+CPIN? (its SIM is ready); the module resets
// AT+CFUN=1,1, AT+CRESET and AT+ZRST; the soft-SIM configuration AT+QSOFTSIMCFG: "enable" read
// and set (0 or 1, kept), "dkey" set, and "uicc",<card>,<n> that selects the card (1 the soft
// one) and answers the card in use.
package com.android.internal.telephony;

import android.os.AsyncResult;
import android.os.Message;

import java.util.Locale;

public final class OemRilHook {
    // the soft-SIM service switch, "enable" 0 or 1
    private static volatile int softSimEnable;

    private OemRilHook() {
    }

    public static void invokeOemRilRequestStrings(String[] strings, Message response) {
        String command = strings.length > 1 && "multiline_no_prefix".equals(strings[0]) ? strings[1] : strings[0];
        String at = command.trim().toUpperCase(Locale.ROOT);
        String[] config = at.startsWith("AT+QSOFTSIMCFG=") ? at.substring(15).split(",", -1) : new String[]{""};
        String[] answer;
        switch (at) {
            case "AT":
            case "AT+CFUN=1,1":
            case "AT+CRESET":
            case "AT+ZRST":
                answer = new String[]{command, "OK"};
                break;
            case "ATI":
                answer = new String[]{command, "LTE", "Revision: LTE01R01", "OK"};
                break;
            case "AT+CGSN":
                answer = new String[]{command, "860000000000017", "OK"};
                break;
            case "AT+CGMM":
                answer = new String[]{command, "LTE", "OK"};
                break;
            case "AT+CPIN?":
                answer = new String[]{command, "+CPIN: READY", "OK"};
                break;
            default:
                if (config[0].equals("\"ENABLE\"") && config.length == 1) {
                    answer = new String[]{command, "+QSOFTSIMCFG: \"enable\"," + softSimEnable, "OK"};
                } else if (config[0].equals("\"ENABLE\"") && config.length == 2 && config[1].matches("[01]")) {
                    softSimEnable = Integer.parseInt(config[1]);
                    answer = new String[]{command, "OK"};
                } else if (config[0].equals("\"DKEY\"") && config.length == 2 && !config[1].isEmpty()) {
                    answer = new String[]{command, "OK"};
                } else if (config[0].equals("\"UICC\"") && config.length == 3 && config[1].matches("[01]")
                        && config[2].matches("\\d+")) {
                    answer = new String[]{command, "+QSOFTSIMCFG: \"uicc\"," + config[1] + ","
                            + (config[1].equals("1") ? "\"vUICC\"" : "\"SIM\""), "OK"};
                } else {
                    answer = new String[]{command, "ERROR"};
                }
        }
        AsyncResult.forMessage(response, answer, null);
        response.sendToTarget();
    }
}
