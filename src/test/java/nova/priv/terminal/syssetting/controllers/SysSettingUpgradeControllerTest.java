package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingUpgradeControllerTest {
    @Test
    public void osUpgradeRefusesAPackageWithoutPathOrValidSignature() throws Exception {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();
        File update = File.createTempFile("update", ".zip");
        try {
            Files.write(update.toPath(), new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0});
            assertEquals(24, client.request(0x2f, 0x08, upgrade(update.getPath())).status);
            assertEquals(2, client.request(0x2f, 0x08, upgrade("")).status);
        } finally {
            update.delete();
        }
    }

    private static Bundle upgrade(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("version", "3.4.1");
        bundle.putString("md5", "0");
        bundle.putBoolean("checkFeasibility", false);
        bundle.putBoolean("isUpgradeAppAfterOS", false);
        bundle.putLong("orderId", 1L);
        return bundle;
    }
}
