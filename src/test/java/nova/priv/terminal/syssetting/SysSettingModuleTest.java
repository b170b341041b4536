package nova.priv.terminal.syssetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.internal.widget.LockscreenCredential;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.platform.terminal.hw.com.ShadowVfsDev;

@RunWith(RobolectricTestRunner.class)
public class SysSettingModuleTest {
    @Test
    public void theModuleStartSetsThePinRemovesOldAppsAndFeedsTheWatchdog() throws Exception {
        File watchdog = ShadowVfsDev.node("/dev/watchdog");
        // Clears a leftover node so the test starts from an empty file; any length after that
        // means the program wrote it.
        watchdog.getParentFile().mkdirs();
        watchdog.delete();
        assertTrue(watchdog.createNewFile());
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo trace = new PackageInfo();
        trace.packageName = "nova.priv.terminal.trace";
        // An installed package the start must remove. DELETE_PACKAGES lets the uninstall through.
        shadowOf(app.getPackageManager()).installPackage(trace);
        shadowOf(app).grantPermissions(Manifest.permission.DELETE_PACKAGES);
        try {
            ProgramHost.start(false);

            LockscreenCredential pin = SystemServiceStandIns.lockSettings().credential;
            assertTrue(pin.isPin());
            assertArrayEquals("123456".getBytes(StandardCharsets.UTF_8), pin.getCredential());
            // The supplier gives true once the package is gone and null while it stays, so await
            // waits for the removal.
            assertNotNull(ProgramHost.await(() -> installed(app, "nova.priv.terminal.trace") ? null : true, 10000));
            // the first feed comes one period (10 s) after the start
            assertNotNull(ProgramHost.await(() -> watchdog.length() > 0 ? true : null, 15000));
        } finally {
            // Deleted so later tests find no watchdog node.
            watchdog.delete();
        }
    }

    private static boolean installed(Application app, String name) {
        try {
            app.getPackageManager().getPackageInfo(name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
