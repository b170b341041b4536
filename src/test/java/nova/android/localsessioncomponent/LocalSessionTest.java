package nova.android.localsessioncomponent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.localsessioncomponent.internal.LocalControllerManager;
import nova.android.localsessioncomponent.internal.util.PeerUtils;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class LocalSessionTest {
    @Test
    public void aTerminalIsRefusedBeforeLoginItsHeartbeatIsEchoedAndItsSessionEndsOnClose() throws Exception {
        ProgramHost.start(false);
        String tag;
        try (LocalClient client = new LocalClient(16605, false)) {
            tag = client.channelTag();
            assertEquals(17, client.request(0, 1, 18, "{}").status);
            assertArrayEquals(PeerUtils.makeHeartBeatPacket(), client.heartbeat());
        }
        assertNotNull(ProgramHost.await(
                () -> LocalControllerManager.INSTANCE.getSession(tag) == null ? true : null, LocalClient.TIMEOUT_MS));
    }
}
