package nova.android.vpncontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.localsessioncomponent.LocalClient;
import nova.android.moduleapi.NRouter;
import nova.priv.terminal.syssetting.ProgramHost;
import standin.cloud.CloudStandInServer;

/**
 * The VPN module from the program's start: connect and read over the local server, open and close
 * as cloud tasks, each state reported to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnModuleTest {
    /**
     * This fragment is spliced into connect tasks both from the local server and from the cloud.
     */
    private static final String VPN_INFO = "\"vpnInfo\":{\"protocolType\":1,\"name\":\"office\","
            + "\"address\":\"vpn.example.com\",\"username\":\"user\",\"password\":\"secret\","
            + "\"sharedSecretKey\":\"psk\",\"sessionTimeout\":5}";

    private final CloudStandInServer cloud = new CloudStandInServer();

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
    }

    @Test
    public void vpnConnectsAndClosesFromTheLocalServerAndTheCloud() throws Exception {
        // The WebSocket is offered before the start so that cloud tasks can reach the program.
        cloud.setOfferWebSocket(true);
        cloud.start();
        NRouter.getInstance().init(RuntimeEnvironment.getApplication());
        NRouter.getInstance().navigation(ISharedPreference.class)
                .saveString("vnnoxBindInfo", cloud.bindInfoJson("server-1"));
        ProgramHost.start(false);

        try (LocalClient client = LocalClient.loggedIn(16605)) {
            // nothing connected yet
            assertEquals(19, client.request(14, 5, 22, null).status);
            // a profile without its server is refused before anything is saved
            assertTrue(client.request(14, 4, 22, "{\"taskAction\":\"VPN_CONNECT\",\"vpnInfo\":{\"protocolType\":1,"
                    + "\"name\":\"office\"}}").status != 0);
            assertEquals(19, client.request(14, 5, 22, null).status);

            // The guid g1 is checked again on the read below.
            assertEquals(0, client.request(14, 4, 22, "{\"guid\":\"g1\",\"taskAction\":\"VPN_CONNECT\"," + VPN_INFO + "}").status);
            // the caller is answered first, then the connected state is saved and reported
            assertTrue(reported(2));
            JsonObject info = JsonParser.parseString(client.request(14, 5, 22, null).body).getAsJsonObject();
            // In this test, 2 follows a connect and 3 follows a close.
            assertEquals(2, info.getAsJsonObject("connectInfo").get("connectStatus").getAsInt());
            assertEquals("g1", info.get("guid").getAsString());

            // the cloud closes it (task VPN-7), then opens it again (VPN-6)
            assertNotNull(ProgramHost.await(() -> cloud.takeRequest("/Rest/monitorAuth"), 30_000));
            // The returned id is what the reply is matched by.
            long close = cloud.sendTaskArray(task(7, "{\"guid\":\"g1\",\"taskAction\":\"VPN_CLOSE\"}"));
            assertNotNull(ProgramHost.await(() -> cloud.takeReply(close), 30_000));
            assertTrue(reported(3));
            assertEquals(19, client.request(14, 5, 22, null).status);

            long open = cloud.sendTaskArray(task(6, "{\"guid\":\"g2\",\"taskAction\":\"VPN_CONNECT\"," + VPN_INFO + "}"));
            assertNotNull(ProgramHost.await(() -> cloud.takeReply(open), 30_000));
            assertEquals("g2", JsonParser.parseString(client.request(14, 5, 22, null).body).getAsJsonObject()
                    .get("guid").getAsString());
        }
    }

    /**
     * A task array holding one VPN task; the action is 7 to close and 6 to open.
     */
    private static String task(int action, String data) {
        return "{\"source\":{\"type\":1,\"platform\":4},\"taskArray\":[{\"type\":\"VPN\",\"action\":" + action
                + ",\"orderId\":1,\"data\":" + data + "}]}";
    }

    /** Whether the cloud got a VPN report with this connect status. */
    private boolean reported(int connectStatus) {
        // Each takeRequest consumes a report, so reports with another status are skipped for good.
        // If no match arrives within 20 s, the result is false.
        return ProgramHost.await(() -> {
            String report = cloud.takeRequest("/Rest/vpnExecutionInfo");
            return report != null && JsonParser.parseString(report).getAsJsonObject()
                    .getAsJsonObject("connectInfo").get("connectStatus").getAsInt() == connectStatus ? true : null;
        }, 20_000) != null;
    }
}
