package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingRebootControllerTest {
    @Test
    public void rebootRepliesFirstThenReboots() {
        ProgramHost.start(false);
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);

        // Status 0 arrives before any reboot is seen: the reply goes out first, and the reboot
        // follows later.
        assertEquals(0, MessengerClient.bind().request(0x03, 0x04, "upgrade").status);
        // The supplier returns null for "not yet"; await keeps polling until non-null or 5000 ms
        // pass.
        assertNotNull(ProgramHost.await(() -> shadowOf(power).getRebootReasons().contains("upgrade") ? true : null, 5000));
    }
}
