package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SysSettingAppManageControllerTest.InstallingSession.class)
public class SysSettingAppManageControllerTest {
    /** The device's package installer: a committed session reports its status. */
    @Implements(PackageInstaller.Session.class)
    public static class InstallingSession extends ShadowPackageInstaller.ShadowSession {
        @Implementation
        @Override
        protected void commit(IntentSender statusReceiver) {
            try {
                statusReceiver.sendIntent(RuntimeEnvironment.getApplication(), 0,
                        new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS), null, null);
            } catch (IntentSender.SendIntentException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void appsAreInstalledUninstalledStartedAndStopped() throws Exception {
        ProgramHost.start(false);
        Application app = RuntimeEnvironment.getApplication();
        MessengerClient client = MessengerClient.bind();
        File apk = File.createTempFile("player", ".apk");
        try {
            Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
            // the package is written into an install session, which the installer commits
            int asked = client.send(0x0d, 0x04, install(apk.getPath()));
            assertEquals(0, client.reply(asked, 5000).status);
        } finally {
            apk.delete();
        }
        assertNotEquals(0, client.request(0x0d, 0x04, install(apk.getPath() + ".missing")).status);

        PackageInfo player = new PackageInfo();
        player.packageName = "com.example.player";
        shadowOf(app.getPackageManager()).installPackage(player);
        shadowOf(app).grantPermissions(Manifest.permission.DELETE_PACKAGES);
        assertEquals(0, client.request(0x0e, 0x04, "com.example.player").status);
        assertNull(packageInfo(app, "com.example.player"));
        assertNotEquals(0, client.request(0x0e, 0x04, "com.example.player").status);

        // the screen app is started as its service, other apps by their launch intent
        shadowOf(app).clearStartedServices();
        assertEquals(0, client.request(0x25, 0x04, "nova.priv.terminal.screen").status);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("nova.priv.terminal.screen.ScreenService", started.getAction());
        assertEquals("nova.priv.terminal.screen", started.getPackage());
        assertEquals(16, client.request(0x25, 0x04, "com.example.none").status);
        assertEquals(0, client.request(0x11, 0x04, "com.example.player").status);
    }

    private static Bundle install(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putBoolean("startUpAfterInstall", false);
        bundle.putBoolean("startAfterBoot", false);
        return bundle;
    }

    private static PackageInfo packageInfo(Application app, String name) {
        try {
            return app.getPackageManager().getPackageInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
