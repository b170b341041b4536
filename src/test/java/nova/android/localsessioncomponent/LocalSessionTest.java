package nova.android.localsessioncomponent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.localsessioncomponent.internal.util.PeerUtils;
import nova.android.loginservice.external.api.ILoginApi;
import nova.android.moduleapi.NRouter;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class LocalSessionTest {
    @Test
    public void aTerminalIsRefusedUntilItLogsInAndIsLoggedOutWhenItCloses() throws Exception {
        ProgramHost.start(false);
        ILoginApi loginApi = NRouter.getInstance().navigation(ILoginApi.class);
        String tag;
        try (LocalClient client = new LocalClient(16605, false)) {
            tag = client.channelTag();
            assertEquals(17, client.request(0, 1, 18, "{}").status);

            LocalClient.Response login = client.login(LocalClient.defaultUsername(), LocalClient.defaultPassword());
            assertEquals(0, login.status);
            assertTrue(login.body, login.body.contains("\"logined\":true"));
            assertTrue(loginApi.isLogin(tag));

            assertArrayEquals(PeerUtils.makeHeartBeatPacket(), client.heartbeat());
            // logged in, a command that nothing registered is unsupported
            assertEquals(12, client.request(0, 5, 0x7F00, null).status);
        }
        assertNotNull(ProgramHost.await(() -> loginApi.isLogin(tag) ? null : true, LocalClient.TIMEOUT_MS));
    }

    @Test
    public void aTaskArrayWithATaskThatNamesNoTypeIsAnswered() throws Exception {
        ProgramHost.start(false);
        try (LocalClient client = new LocalClient(16605, false)) {
            assertEquals(0, client.login(LocalClient.defaultUsername(), LocalClient.defaultPassword()).status);
            LocalClient.Response tasks = client.request(0, 0, 0x99,
                    "{\"taskArray\":[{\"type\":\"NOPE\",\"action\":1,\"orderId\":7},{\"action\":1,\"orderId\":8}]}");
            assertEquals(1, tasks.status);
            assertEquals(tasks.body, 2, tasks.body.split("\"status\":2").length - 1);
        }
    }
}
