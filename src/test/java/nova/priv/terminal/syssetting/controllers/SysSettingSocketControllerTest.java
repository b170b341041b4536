package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.localsessioncomponent.LocalClient;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingSocketControllerTest {
    @Test
    public void aLocalSessionIsClosedByItsTag() throws Exception {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();
        // Two sessions on the same port, so closing one by its tag can be told apart from closing
        // all of them.
        try (LocalClient closed = new LocalClient(16605, false); LocalClient other = new LocalClient(16605, false)) {
            // both sessions are up: each is answered (status 17, not logged in)
            assertEquals(17, closed.request(0, 1, 18, null).status);
            assertEquals(17, other.request(0, 1, 18, null).status);

            // 0x2c/0x07 takes one session's channel tag and names only that connection.
            assertEquals(0, client.request(0x2c, 0x07, closed.channelTag()).status);

            // the server ends that connection only
            assertNotNull(ProgramHost.await(() -> closed.ended() ? true : null, 5000));
            // This is checked after the first session has ended, so the other had the same time to
            // be closed.
            assertFalse(other.ended());
            assertEquals(17, other.request(0, 1, 18, null).status);
        }
    }
}
