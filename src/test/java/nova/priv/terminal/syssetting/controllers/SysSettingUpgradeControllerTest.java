package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;
import nova.priv.terminal.syssetting.ShadowRecoverySystem;

@RunWith(RobolectricTestRunner.class)
public class SysSettingUpgradeControllerTest {
    @Test
    public void aVerifiedOsPackageIsHandedToRecoveryAfterTheWait() throws Exception {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();
        File update = File.createTempFile("update", ".zip");
        try {
            // The bytes begin with the zip signature but form no readable archive, so verification
            // fails with status 24.
            Files.write(update.toPath(), new byte[]{'P', 'K', 5, 6});
            assertEquals(24, client.request(0x2f, 0x08, upgrade(update.getPath())).status);
            // An empty path is refused with status 3.
            assertEquals(3, client.request(0x2f, 0x08, upgrade("")).status);

            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(update))) {
                zip.putNextEntry(new ZipEntry("payload.bin"));
                zip.write(new byte[]{1, 2, 3});
            }
            // the package is installed five seconds after it was verified
            assertEquals(0, client.request(0x2f, 0x08, upgrade(update.getPath()), 15000).status);
            String command = new String(Files.readAllBytes(ShadowRecoverySystem.COMMAND_FILE.toPath()),
                    StandardCharsets.UTF_8);
            // The canonical path is compared, because the command may name the file by its
            // resolved path rather than the temporary one.
            assertTrue(command.contains(update.getCanonicalPath()));
        } finally {
            update.delete();
            // The command file is removed so the next run cannot read a stale command.
            ShadowRecoverySystem.COMMAND_FILE.delete();
        }
    }

    private static Bundle upgrade(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("version", "3.4.1");
        // An md5 of "0" does not stop a valid archive from being installed here.
        bundle.putString("md5", "0");
        bundle.putBoolean("checkFeasibility", false);
        bundle.putBoolean("isUpgradeAppAfterOS", false);
        bundle.putLong("orderId", 1L);
        return bundle;
    }
}
