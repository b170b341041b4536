package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.android.netmangerservice.external.bean.mobile.APNInfo;
import nova.android.netmangerservice.external.bean.mobile.APNInfoBean;
import nova.android.netmangerservice.external.bean.mobile.MobileData;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingMobileControllerTest {
    @Test
    public void airplaneModeApnsAtCommandsAndMobileInfoAnswer() {
        ProgramHost.start(false);
        Application app = RuntimeEnvironment.getApplication();
        MessengerClient client = MessengerClient.bind();

        // airplane mode is stored and announced
        assertEquals(0, client.request(0x26, 0x04, true).status);
        assertEquals(Boolean.TRUE, client.request(0x26, 0x05, null).data(Boolean.class));
        // findFirst keeps the broadcast from switching on; the later switch-off broadcast is
        // ignored.
        Intent announced = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(i.getAction())).findFirst().orElse(null);
        assertTrue(announced.getBooleanExtra("state", false));
        assertEquals(0, client.request(0x26, 0x04, false).status);
        assertEquals(Boolean.FALSE, client.request(0x26, 0x05, null).data(Boolean.class));

        // user-defined APNs go into the telephony provider; the one marked used becomes the preferred
        APNInfoBean apns = new APNInfoBean();
        // Only cmnet is marked used, so only it should become the preferred APN.
        apns.setAPNs(Arrays.asList(apn("cmnet", true), apn("cmwap", false)));
        assertEquals(0, client.request(0x23, 0x04, apns).status);
        APNInfoBean read = client.request(0x23, 0x05, null).data(APNInfoBean.class);
        assertEquals(2, read.getAPNs().size());
        for (APNInfo info : read.getAPNs()) {
            assertTrue(info.getIsUserDefined());
            // The used flag reads back from the preferred APN: true for cmnet only.
            assertEquals("cmnet".equals(info.getApn()), info.getIsUsed());
        }

        // AT commands reach the modem through the AT service the module bound at its start
        Bundle at = new Bundle();
        at.putString("at_command", "AT+CPIN?");
        at.putInt("mobile_type", 3);
        // Retried for up to 20 s, because the AT service may not be bound yet when the first
        // request arrives.
        MessengerClient.Reply answer = ProgramHost.await(() -> {
            MessengerClient.Reply reply = client.request(0x27, 0x04, at);
            return reply.status == 0 ? reply : null;
        }, 20000);
        assertNotNull(answer);
        // The answer is the command and the modem's lines, joined by "|".
        assertEquals("AT+CPIN?|+CPIN: READY|OK", answer.data(String.class));
        at.putString("at_command", "ATXYZ");
        assertEquals("ATXYZ|ERROR", client.request(0x27, 0x04, at).data(String.class));
        at.putInt("mobile_type", 9);
        // An unknown module type answers with a text message, not a modem reply.
        assertEquals("unknown module type9", client.request(0x27, 0x04, at).data(String.class));

        // the mobile settings are applied, and read back with the first signal report
        MobileData data = new MobileData();
        data.setBasicConfigs(new MobileData.BasicConfig(true, true, true));
        assertEquals(0, client.request(0x19, 0x04, data).status);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        assertTrue(telephony.isDataEnabled());
        // Sent without waiting, because the reply only comes with the first signal report.
        int asked = client.send(0x19, 0x05, null);
        // The signal strength is pushed only after the module's listener is registered, so the
        // listener receives it.
        ProgramHost.await(() -> shadowOf(telephony).getListener(), 5000);
        shadowOf(telephony).setSignalStrength(new SignalStrength());
        MessengerClient.Reply info = client.reply(asked, 5000);
        assertEquals(0, info.status);
        MobileData mobile = info.data(MobileData.class);
        assertTrue(mobile.getBasicConfigs().isMobileData());
        assertTrue(mobile.getBasicConfigs().isDataRoaming());
    }

    /**
     * User-defined APN with MCC 460 and MNC 00; name and APN are the same string.
     */
    private static APNInfo apn(String name, boolean used) {
        APNInfo apn = new APNInfo();
        apn.setApn(name);
        apn.setName(name);
        apn.setMcc("460");
        apn.setMnc("00");
        apn.setIsUserDefined(true);
        apn.setIsUsed(used);
        return apn;
    }
}
