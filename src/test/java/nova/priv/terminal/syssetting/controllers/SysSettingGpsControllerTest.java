package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingGpsControllerTest {
    @Test
    public void gpsSwitchSwitchesTheGpsProvider() {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();
        LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);

        // The switch is checked through LocationManager, not through the module's own reply.
        assertEquals(0, client.request(0x32, 0x04, true).status);
        assertTrue(location.isProviderEnabled(LocationManager.GPS_PROVIDER));
        assertEquals(0, client.request(0x32, 0x04, false).status);
        assertFalse(location.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }
}
