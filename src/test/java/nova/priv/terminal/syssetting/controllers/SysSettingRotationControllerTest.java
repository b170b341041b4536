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
public class SysSettingRotationControllerTest {
    @Test
    public void rotationIsStoredInDegrees() {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();

        // Argument 3 counts quarter turns: 3 × 90 = 270 degrees are stored.
        assertEquals(0, client.request(0x29, 0x04, 3).status);
        assertEquals("270", SystemProperties.get("persist.sys.orientation"));
        // Index 4 is refused, and the stored 270 is left as it was.
        assertNotEquals(0, client.request(0x29, 0x04, 4).status);
        assertEquals("270", SystemProperties.get("persist.sys.orientation"));
    }
}
