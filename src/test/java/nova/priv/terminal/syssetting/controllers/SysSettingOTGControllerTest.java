package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingOTGControllerTest {
    @Test
    public void rk312xOtgGoesThroughUsbTetheringAndTheAdbSwitch() {
        SystemProperties.set("ro.board.platform", "rk312x");
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();

        // host mode needs the cable's VBUS, which this device reports absent
        assertNotEquals(0, client.request(0x12, 0x04, 1).status);
        assertEquals(3, client.request(0x12, 0x04, 3).status);
        // with ADB closed, an LED device reports host mode
        assertEquals(Integer.valueOf(1), client.request(0x12, 0x05, null).data(Integer.class));
    }
}
