package nova.android.emergencyrebootcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.localsessioncomponent.LocalClient;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.priv.terminal.syssetting.ProgramHost;
import standin.cloud.CloudStandInServer;

/**
 * Reboot now, from the local server and from the emergency cloud, down to PowerManager.reboot
 * through the SysSetting module's reboot request.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyRebootTest {
    /**
     * Each test gets its own cloud server. tearDown shuts it down even when the test fails.
     */
    private final CloudStandInServer cloud = new CloudStandInServer();

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
    }

    @Test
    public void localAndCloudRebootCommandsRebootTheDevice() throws Exception {
        cloud.start();
        NRouter.getInstance().init(RuntimeEnvironment.getApplication());
        ISharedPreference sp = NRouter.getInstance().navigation(ISharedPreference.class);
        sp.saveString("vnnoxBindInfo", cloud.bindInfoJson("server-1"));
        ProgramHost.start(false);
        // Robolectric's shadow counts the calls to PowerManager.reboot and keeps their reasons,
        // and the device does not reboot.
        ShadowPowerManager power = shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager.class));

        // A plain client, not loggedIn, so the login body can carry a source, which loggedIn's
        // body lacks.
        try (LocalClient client = new LocalClient(16605, false)) {
            // a handheld client logs in with its source
            String sn = NRouter.getInstance().navigation(ISystemKernelInfoApi.class).getSn();
            assertEquals(0, client.request(0, 0, 0, "{\"sn\":\"" + sn + "\",\"username\":\""
                    + LocalClient.defaultUsername() + "\",\"password\":\"" + LocalClient.defaultPassword()
                    + "\",\"loginType\":0,\"source\":{\"type\":1,\"platform\":1}}").status);
            // (1,4,22) only reboots for executionType IMMEDIATELY
            LocalClient.Response refused = client.request(1, 4, 22, "{\"executionType\":\"BY_CONDITIONS\",\"enable\":true}");
            // Any executionType other than IMMEDIATELY is refused with status 3, and no reboot
            // happens.
            assertEquals(3, refused.status);
            assertEquals(0, power.getTimesRebooted());

            assertEquals(0, client.request(1, 4, 22,
                    "{\"executionType\":\"IMMEDIATELY\",\"enable\":true,\"reason\":\"local\"}").status);
            // The request's reason reaches PowerManager.reboot unchanged.
            assertEquals("local", awaitReboot(power, 1));

            // (0,4,-1) "REBOOT_MANUAL" comes as a task of a task array
            LocalClient.Response manual = client.request(0, 0, 0x99,
                    "{\"taskArray\":[{\"type\":\"REBOOT_MANUAL\",\"action\":4,\"orderId\":7,\"data\":{\"reason\":\"manual\"}}]}");
            assertEquals(0, manual.status);
            // Besides the reply status, the body must report status 1 for the task.
            assertTrue(manual.body, manual.body.contains("\"status\":1"));
            assertEquals("manual", awaitReboot(power, 2));
        }
        // the reboot is kept to be reported once the device is back
        assertTrue(sp.getString("REBOOT_UPLOAD", "").contains("\"isNeedUpload\":true"));

        // the emergency cloud's REBOOT job, fetched on the heartbeat's job flag
        assertNotNull(ProgramHost.await(() -> cloud.takeRequest("/Rest/emergencyHeartbeat"), 30_000));
        cloud.queueJobs("{\"source\":{\"type\":1,\"platform\":4},\"jobs\":[{\"type\":\"REBOOT\"}]}");
        cloud.queueHeartbeatFlags("{\"isJobRefresh\":true}");
        assertNotNull(ProgramHost.await(() -> cloud.takeRequest("/Rest/emergencyJobInfo"), 40_000));
        // The cloud job carries no data, so the third reboot's reason is the empty string.
        assertEquals("", awaitReboot(power, 3));
    }

    /** The reason of the count-th reboot, once it has happened. */
    private static String awaitReboot(ShadowPowerManager power, int count) {
        // This waits for at least count reboots. The size check then rejects any extra reboot. The
        // reason is at index count - 1, so count 2 gives reasons.get(1).
        List<String> reasons = ProgramHost.await(
                () -> power.getTimesRebooted() >= count ? power.getRebootReasons() : null, 15_000);
        assertNotNull("no reboot " + count, reasons);
        assertEquals(count, reasons.size());
        return reasons.get(count - 1);
    }
}
