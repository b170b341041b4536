package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingGpsControllerTest {
    @Test
    public void gpsSwitchAnswers() {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();

        assertEquals(0, client.request(0x32, 0x04, true).status);
        assertEquals(0, client.request(0x32, 0x04, false).status);
    }
}
