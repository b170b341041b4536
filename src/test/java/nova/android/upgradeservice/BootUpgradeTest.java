package nova.android.upgradeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import nova.android.commonlibrary.bean.Source;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.NRouter;
import nova.android.upgradeservice.internal.bean.UpgradeRecord;
import nova.priv.terminal.syssetting.ProgramHost;
import nova.priv.terminal.syssetting.ShadowRecoverySystem;
import standin.cloud.CloudStandInServer;

/**
 * The start after boot: the record of the OS upgrade that led to this boot is checked against the
 * running OS and its result reported to the cloud, then a USB disk already in place is scanned and
 * upgraded from.
 */
@RunWith(RobolectricTestRunner.class)
public class BootUpgradeTest {
    private final CloudStandInServer cloud = new CloudStandInServer();

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
        // Removes the disk, /cache/update and recovery's command so later tests start without
        // them.
        UpgradePackages.deleteUpgradeFiles();
    }

    @Test
    public void bootChecksTheLastUpgradeThenUpgradesFromTheDisk() throws Exception {
        // The router is initialized before the start so that preferences can be written first.
        NRouter.getInstance().init(RuntimeEnvironment.getApplication());
        ISharedPreference sp = NRouter.getInstance().navigation(ISharedPreference.class);
        cloud.start();
        sp.saveString("vnnoxBindInfo", cloud.bindInfoJson("server-1"));
        // recovery installed T6V100000CN0003, which the device now runs
        sp.saveJsonBean("upgradeRecord", new UpgradeRecord("/cache/update/os-3.zip", "T6V100000CN0003", "m-3", "OS",
                false, true, System.currentTimeMillis(), false, new Source(1, 11), -1));
        // The running build 0003 matches the record's T6V100000CN0003, which is why the report
        // below carries status 1.
        UpgradePackages.setOsBuild("0003");
        // The disk holds 0004, newer than the running OS, so it is upgraded to.
        UpgradePackages.osNuzip(new File(UpgradePackages.USB_FOLDER, "next.nuzip"), "T6V100000CN0004", "os-4.zip");

        // The start comes only after the record, the OS version and the disk are in place.
        ProgramHost.start(true);

        ShadowPowerManager power = shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager.class));
        // await gets null until the first reboot, then the list of reboot reasons.
        List<String> reboots = ProgramHost.await(
                () -> power.getTimesRebooted() > 0 ? power.getRebootReasons() : null, 30_000);
        assertNotNull("no reboot into recovery", reboots);
        assertEquals(List.of(PowerManager.REBOOT_RECOVERY_UPDATE), reboots);
        assertEquals("--update_package=/cache/update/os-4.zip\n",
                new String(Files.readAllBytes(ShadowRecoverySystem.COMMAND_FILE.toPath()), StandardCharsets.UTF_8));
        // the result of the last upgrade is reported to the cloud once it is reached
        String report = ProgramHost.await(() -> cloud.takeRequest("/Rest/reportStatus"), 30_000);
        // The record's md5, m-3, comes back as the report's id.
        assertTrue(report, report.contains("\"id\":\"m-3\"") && report.contains("\"status\":1")
                && report.contains("\"softwareVersion\":\"T6V100000CN0003\""));
        // then the disk package's, with the version its description gives
        String next = ProgramHost.await(() -> cloud.takeRequest("/Rest/reportStatus"), 30_000);
        assertTrue(next, next.contains("\"status\":1") && next.contains("\"softwareVersion\":\"T6V100000CN0004\""));
    }
}
