package nova.android.localsessioncomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.localsessioncomponent.external.api.ILocalServerApi;
import nova.android.moduleapi.NRouter;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class ReverseServerTest {
    @Test
    public void theDeviceDialsOutServesTheLinkAndClosesItOnStop() throws Exception {
        ProgramHost.start(false);
        // the modules have started once the local server listens
        new LocalClient(16605, false).close();
        ILocalServerApi serverApi = NRouter.getInstance().navigation(ILocalServerApi.class);
        // Port 0 picks a free port, and the backlog of 1 is enough for the single link.
        try (ServerSocket remote = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertTrue(serverApi.startReverseServer("127.0.0.1", remote.getLocalPort(), 3000, false, false, true));
            Socket link = remote.accept();
            try (LocalClient client = new LocalClient(link)) {
                // The reverse link also refuses commands with 17 until login.
                assertEquals(17, client.request(0, 1, 18, "{}").status);
                LocalClient.Response login = client.login(LocalClient.defaultUsername(), LocalClient.defaultPassword());
                assertTrue(login.body, login.body.contains("\"logined\":true"));

                assertTrue(serverApi.stopReverseServer("127.0.0.1", remote.getLocalPort()));
                // A read timeout makes a link that stays open fail the test instead of hanging it.
                link.setSoTimeout((int) LocalClient.TIMEOUT_MS);
                // -1 means the device closed the link.
                assertEquals(-1, link.getInputStream().read());
            }
        }
    }
}
