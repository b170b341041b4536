package nova.android.upgradeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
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

import nova.priv.terminal.syssetting.ProgramHost;
import nova.priv.terminal.syssetting.ShadowRecoverySystem;

/**
 * A USB disk mounted with update packages on it: the newest feasible OS package is copied to
 * /cache, unpacked, and its OS image handed to recovery.
 */
@RunWith(RobolectricTestRunner.class)
public class UDiskUpgradeTest {
    @After
    public void tearDown() {
        UpgradePackages.deleteUpgradeFiles();
    }

    @Test
    public void mountedDiskUpgradesToItsNewestPackage() throws Exception {
        ProgramHost.start(false);
        // With build 0002 running, 0001 is older, while 0003 and 0004 are both newer; 0004 must
        // win.
        UpgradePackages.setOsBuild("0002");
        // The files are written out of version order, so the choice cannot rest on file order.
        UpgradePackages.osNuzip(new File(UpgradePackages.USB_FOLDER, "older.nuzip"), "T6V100000CN0001", "os-1.zip");
        UpgradePackages.osNuzip(new File(UpgradePackages.USB_FOLDER, "newest.nuzip"), "T6V100000CN0004", "os-4.zip");
        UpgradePackages.osNuzip(new File(UpgradePackages.USB_FOLDER, "newer.nuzip"), "T6V100000CN0003", "os-3.zip");

        // The mount broadcast is what starts the scan of the disk.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(UpgradePackages.USB_DISK)));

        ShadowPowerManager power = shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager.class));
        List<String> reboots = ProgramHost.await(
                () -> power.getTimesRebooted() > 0 ? power.getRebootReasons() : null, 30_000);
        assertNotNull("no reboot into recovery", reboots);
        assertEquals(List.of(PowerManager.REBOOT_RECOVERY_UPDATE), reboots);
        // os-4.zip is the image inside newest.nuzip.
        assertEquals("--update_package=/cache/update/os-4.zip\n",
                new String(Files.readAllBytes(ShadowRecoverySystem.COMMAND_FILE.toPath()), StandardCharsets.UTF_8));
        // the copy in /cache was unpacked and deleted; the disk keeps its packages
        assertFalse(new File("/cache/newest.nuzip").exists());
        // All three packages are still on the disk.
        assertEquals(3, UpgradePackages.USB_FOLDER.list().length);
    }
}
