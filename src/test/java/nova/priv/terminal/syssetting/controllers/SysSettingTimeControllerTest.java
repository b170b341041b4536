package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.syssettingcomponent.ISysSettingSpecialInterface;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingTimeControllerTest {
    @Test
    public void timeZoneTimeAndTheSpecialBinderAnswerThroughTheMessenger() throws Exception {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();

        MessengerClient.Reply zone = client.request(0x05, 0x04, "Asia/Tokyo");
        assertEquals(zone.toString(), 0, zone.status);
        assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
        assertEquals(2, client.request(0x05, 0x04, "").status);

        assertEquals(0, client.request(0x04, 0x04, 1_700_000_000_000L).status);

        MessengerClient.Reply binder = client.request(0x33, 0x05, null);
        assertEquals(0, binder.status);
        assertNotNull(binder.replyTo);
        ISysSettingSpecialInterface.Stub.asInterface(binder.replyTo.getBinder()).setTime(1_700_000_000_000L);
    }
}
