package nova.android.emergencycloudcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.localsessioncomponent.LocalClient;
import nova.android.moduleapi.NRouter;
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler;
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext;
import nova.priv.terminal.syssetting.ProgramHost;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStandInServer;

/**
 * The emergency cloud channel from the program's start, against the stand-in cloud server on
 * loopback, over HTTP (the server offers no WebSocket); the heartbeat's flags and the unbind also
 * from a local client.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyCloudTest {
    /**
     * Each test gets its own cloud server. tearDown shuts it down even when the test fails.
     */
    private final CloudStandInServer cloud = new CloudStandInServer();

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
    }

    @Test
    public void savedBindingBringsUpTheHeartbeatItsJobsAndTheUnbind() throws Exception {
        cloud.start();
        NRouter.getInstance().init(RuntimeEnvironment.getApplication());
        ISharedPreference sp = NRouter.getInstance().navigation(ISharedPreference.class);
        // The binding is saved before the program starts because the start checks it. Later steps
        // wait for this same key to be emptied.
        sp.saveString("vnnoxBindInfo", cloud.bindInfoJson("server-1"));

        ProgramHost.start(false);

        // the start checks the binding, asks for the WebSocket and falls back to the HTTP heartbeat
        assertNotNull(ProgramHost.await(() -> cloud.takeRequest("/Rest/bindInfo"), 20_000));
        assertNotNull(ProgramHost.await(() -> cloud.takeRequest("/Rest/websocketInfo"), 20_000));
        // takeRequest returns what the program sent to that path. The whole heartbeat body must
        // match.
        String beat = ProgramHost.await(() -> cloud.takeRequest("/Rest/emergencyHeartbeat"), 20_000);
        assertEquals("{\"statusCode\":[10000]}", beat);

        // a job refresh flag fetches the emergency channel's jobs; each job goes, with its data, to the
        // receiver of its immediate command (REBOOT: the emergency reboot module's; here probes)
        AtomicReference<VnnoxRequestContext> reboot = new AtomicReference<>();
        AtomicReference<String> update = new AtomicReference<>();
        NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class)
                .injectImmediateCommand((context, data) -> reboot.set(context), "REBOOT");
        NRouter.getInstance().navigation(IVnnoxAncientControlHandler.class)
                .injectImmediateCommand((context, data) -> update.set(data), "UPDATE");
        // Jobs are queued before the flag so the job fetch that the flag triggers finds them.
        cloud.queueJobs("{\"source\":{\"type\":1,\"platform\":4},\"jobs\":[{\"type\":\"REBOOT\"},"
                + "{\"type\":\"UPDATE\",\"data\":{\"version\":\"2.0\"}}]}");
        cloud.queueHeartbeatFlags("{\"isJobRefresh\":true}");
        assertNotNull(ProgramHost.await(() -> cloud.takeRequest("/Rest/emergencyJobInfo"), 40_000));
        // The REBOOT receiver gets the request context, and it must report channel 5.
        assertEquals(5, ProgramHost.await(reboot::get, 10_000).getChannel());
        assertEquals("{\"version\":\"2.0\"}", ProgramHost.await(update::get, 10_000));

        // 16605 is the local server's TCP port, the one discovery reports as syssetTcpPort.
        try (LocalClient client = LocalClient.loggedIn(16605)) {
            // a local client's heartbeat flags (0,0,71): an immediate job refresh fetches the job list
            assertEquals(0, client.request(0, 0, 71, "{\"isImmediatelyJobRefresh\":true}").status);
            assertNotNull(ProgramHost.await(() -> cloud.takeRequest("/Rest/immediatelyJobInfo"), 20_000));

            // a server that no longer knows the player unbinds it: the binding is dropped
            cloud.setHeartbeatStatus(10302);
            // await waits for a non-null value, so false is mapped to null. If the wait times out,
            // the null Boolean fails the test by unboxing. The 40 s leave room for a heartbeat to
            // bring back status 10302.
            assertTrue(ProgramHost.await(() -> sp.getString("vnnoxBindInfo", "").isEmpty() ? true : null, 40_000));

            // saved again, the binding is dropped by a local client's unbind (0,7,71)
            sp.saveString("vnnoxBindInfo", cloud.bindInfoJson("server-1"));
            assertEquals(0, client.request(0, 7, 71, null).status);
            assertTrue(ProgramHost.await(() -> sp.getString("vnnoxBindInfo", "").isEmpty() ? true : null, 20_000));
        }
    }
}
