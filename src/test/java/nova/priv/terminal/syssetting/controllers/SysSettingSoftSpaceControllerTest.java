package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingSoftSpaceControllerTest {
    @Test
    public void softSpaceReloadIsQueued() {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();

        assertEquals(0, client.request(0x2d, 0x0f, null).status);
    }
}
