package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingOTGControllerTest {
    @Test
    public void otgModeGoesToTheBoardsNode() {
        // start(false) is called before binding so the client has a messenger to reach; 0x04
        // writes and 0x05 reads throughout these tests.
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();

        // the board writes the mode to its OTG node (force_usb_mode) and reads it back; this host
        // has no such node, so the write fails and the read finds nothing
        assertEquals(1, client.request(0x12, 0x04, 2).status);
        assertEquals(2, client.request(0x12, 0x05, null).status);
        // Mode 3 gets status 3, not the write failure's 1, so the two outcomes stay distinct.
        assertEquals(3, client.request(0x12, 0x04, 3).status);
    }
}
