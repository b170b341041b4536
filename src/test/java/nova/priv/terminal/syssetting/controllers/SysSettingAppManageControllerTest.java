package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.android.localsessioncomponent.LocalClient;
import nova.priv.terminal.syssetting.AaptApk;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingAppManageControllerTest {
    @Test
    public void appsAreInstalledUninstalledStartedAndStopped() throws Exception {
        ProgramHost.start(false);
        Application app = RuntimeEnvironment.getApplication();
        MessengerClient client = MessengerClient.bind();
        File apk = AaptApk.build(File.createTempFile("player", ".apk"), "com.example.player");
        // the package is written into an install session, which the installer commits; with the
        // start flag the app's launcher activity is started
        int asked = client.send(0x0d, 0x04, install(apk.getPath()));
        assertEquals(0, client.reply(asked, 5000).status);
        assertEquals(new ComponentName("com.example.player", "com.example.player.PlayerActivity"),
                shadowOf(app).getNextStartedActivity().getComponent());
        // The app list answered over the local session on 16605 must now name the package.
        try (LocalClient local = LocalClient.loggedIn(16605)) {
            assertTrue(local.request(1, 5, 4, null).body.contains("\"packageName\":\"com.example.player\""));
        }
        // what is no package fails to install, as does a missing file
        File garbage = File.createTempFile("garbage", ".apk");
        // Only the four zip signature bytes, so the file looks like an archive but holds no
        // package.
        Files.write(garbage.toPath(), new byte[]{'P', 'K', 3, 4});
        assertNotEquals(0, client.request(0x0d, 0x04, install(garbage.getPath())).status);
        assertNotEquals(0, client.request(0x0d, 0x04, install(apk.getPath() + ".missing")).status);
        apk.delete();
        garbage.delete();

        // Uninstalling needs DELETE_PACKAGES granted to the app.
        shadowOf(app).grantPermissions(Manifest.permission.DELETE_PACKAGES);
        assertEquals(0, client.request(0x0e, 0x04, "com.example.player").status);
        try (LocalClient local = LocalClient.loggedIn(16605)) {
            assertFalse(local.request(1, 5, 4, null).body.contains("com.example.player"));
        }
        // A second uninstall fails because the package is already gone.
        assertNotEquals(0, client.request(0x0e, 0x04, "com.example.player").status);

        // the screen app is started as its service, other apps by their launch intent
        shadowOf(app).clearStartedServices();
        assertEquals(0, client.request(0x25, 0x04, "nova.priv.terminal.screen").status);
        // (the program's start may still be starting its own CommandService on a pool thread)
        Intent started = shadowOf(app).getNextStartedService();
        // Starts without an action are skipped, since the screen app's start is the one carrying
        // an action.
        while (started != null && started.getAction() == null) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals("nova.priv.terminal.screen.ScreenService", started.getAction());
        assertEquals("nova.priv.terminal.screen", started.getPackage());
        // A package that isn't installed answers status 16, not a generic failure.
        assertEquals(16, client.request(0x25, 0x04, "com.example.none").status);
        // 0x11 answers 0 for a package already uninstalled above.
        assertEquals(0, client.request(0x11, 0x04, "com.example.player").status);
    }

    /**
     * startUpAfterInstall true is what makes the launcher activity start after the commit.
     */
    private static Bundle install(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putBoolean("startUpAfterInstall", true);
        bundle.putBoolean("startAfterBoot", false);
        return bundle;
    }
}
