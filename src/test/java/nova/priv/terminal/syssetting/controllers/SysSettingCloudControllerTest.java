package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.localsessioncomponent.LocalClient;
import nova.android.moduleapi.NRouter;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;
import standin.cloud.CloudStandInServer;

@RunWith(RobolectricTestRunner.class)
public class SysSettingCloudControllerTest {
    private final CloudStandInServer cloud = new CloudStandInServer();

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
    }

    @Test
    public void startReachesTheBoundCloudAndStopDropsTheBinding() throws Exception {
        // Started before the program, so the bind info saved below can point at it.
        cloud.start();
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();
        // bound once the modules have started (the local server starts after the emergency cloud
        // module), so only the emergency start through the messenger reaches the cloud
        new LocalClient(16605, false).close();
        ISharedPreference sp = NRouter.getInstance().navigation(ISharedPreference.class);
        sp.saveString("vnnoxBindInfo", cloud.bindInfoJson("server-1"));
        // Saving the bind info alone must not reach the cloud; the idle gives any such request
        // time to arrive.
        ProgramHost.idle(1000);
        assertNull(cloud.takeRequest("/Rest/websocketInfo"));

        // The start must lead to the websocket info request and then the heartbeat, each within 20
        // s.
        assertEquals(0, client.request(0x24, 0x09, null).status);
        assertNotNull(ProgramHost.await(() -> cloud.takeRequest("/Rest/websocketInfo"), 20_000));
        assertNotNull(ProgramHost.await(() -> cloud.takeRequest("/Rest/emergencyHeartbeat"), 20_000));

        assertEquals(0, client.request(0x24, 0x0b, null).status);
        // The stop clears the bind info to "". The "none" default tells a cleared value from a
        // missing one.
        assertEquals("", sp.getString("vnnoxBindInfo", "none"));
    }
}
