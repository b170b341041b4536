package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingLedControllerTest {
    private static final String INTERNET = "/sys/class/leds/internet/brightness";

    @Test
    public void ledSwitchesAndTheNetworkLedFollowsTheHighestBusiness() {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();

        // the switch carries its path and state in a Bundle, as the LED API sends them
        assertEquals(0, client.request(0x30, 0x04, led(INTERNET)).status);
        // Only the LED's own brightness path is accepted; any other path is refused.
        assertNotEquals(0, client.request(0x30, 0x04, led("/tmp/brightness")).status);
        assertEquals(0, client.request(0x30, 0x05, INTERNET).status);
        assertNotEquals(0, client.request(0x30, 0x05, "/tmp/brightness").status);

        // the lowest business type applied leads; discarding it hands the LED to the next one
        assertEquals(Boolean.TRUE, client.request(0x31, 0x02, 40).data(Boolean.class));
        assertEquals(Boolean.TRUE, client.request(0x31, 0x02, 20).data(Boolean.class));
        assertEquals(Integer.valueOf(20), client.request(0x31, 0x05, null).data(Integer.class));
        Bundle twinkle = new Bundle();
        twinkle.putInt("businessType", 30);
        twinkle.putLong("twinklePeriod", 0L);
        // A twinkle with period 0 is accepted but does not take the lead from 20.
        assertEquals(Boolean.TRUE, client.request(0x31, 0x21, twinkle).data(Boolean.class));
        assertEquals(Integer.valueOf(20), client.request(0x31, 0x05, null).data(Integer.class));
        // Discarding 20 leaves 30 and 40, so 30 leads.
        assertEquals(Boolean.TRUE, client.request(0x31, 0x03, 20).data(Boolean.class));
        assertEquals(Integer.valueOf(30), client.request(0x31, 0x05, null).data(Integer.class));
        // Business type 60 is refused.
        assertNotEquals(0, client.request(0x31, 0x02, 60).status);

        Bundle blink = new Bundle();
        blink.putString("path", INTERNET);
        blink.putLong("period", 1L);
        blink.putInt("count", 3);
        // A blink with period 1 and count 3 is refused.
        assertNotEquals(0, client.request(0x30, 0x09, blink).status);
        assertEquals(0, client.request(0x30, 0x0b, INTERNET).status);
    }

    /**
     * The Bundle always asks for the LED to be switched on.
     */
    private static Bundle led(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putBoolean("status", true);
        return bundle;
    }
}
