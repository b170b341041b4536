package nova.android.sysupgradecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInstaller;
import android.os.PowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import nova.android.commonlibrary.bean.Source;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.localsessioncomponent.LocalClient;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.toolscomponent.JsonUtil;
import nova.android.upgradeservice.external.api.UpgradeApi;
import nova.android.upgradeservice.external.bean.UpgradeData;
import nova.android.upgradeservice.external.bean.UpgradeInfo;
import nova.priv.terminal.syssetting.AaptApk;
import nova.priv.terminal.syssetting.ProgramHost;
import nova.priv.terminal.syssetting.ShadowRecoverySystem;

/**
 * The local upgrade command (1,8,12) from a handheld client: an app goes to the package
 * installer, an OS package is verified and handed to recovery.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalUpgradeTest {
    private final File dir = new File("/cache/localupgradetest");

    @After
    public void tearDown() {
        for (File f : new File[]{new File(dir, "app.apk"), new File(dir, "update.zip"), dir,
                ShadowRecoverySystem.COMMAND_FILE, ShadowRecoverySystem.COMMAND_FILE.getParentFile()}) {
            f.delete();
        }
    }

    @Test
    public void upgradeCommandInstallsTheAppAndHandsTheOsToRecovery() throws Exception {
        ProgramHost.start(false);
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File apk = AaptApk.build(new File(dir, "app.apk"), "com.example.player");
        File os = new File(dir, "update.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(os))) {
            zip.putNextEntry(new ZipEntry("payload.bin"));
            zip.write(new byte[]{1, 2, 3});
        }
        PackageInstaller installer = RuntimeEnvironment.getApplication().getPackageManager().getPackageInstaller();
        ShadowPowerManager power = shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager.class));

        try (LocalClient client = handheld()) {
            // the app goes to the package installer, which installs it
            LocalClient.Response app = client.request(1, 8, 12, "{\"type\":\"APP\",\"tasks\":[{\"packageType\":\"APP\","
                    + "\"source\":\"" + apk.getPath() + "\",\"md5\":\"\",\"version\":\"1.0.0.0001\"}]}");
            assertEquals(app.toString(), 0, app.status);
            assertEquals(1, installer.getAllSessions().size());

            // the OS package: verified, recorded, and the device reboots into recovery with it
            LocalClient.Response update = client.request(1, 8, 12, "{\"type\":\"OS\",\"tasks\":[{\"packageType\":\"OS\","
                    + "\"source\":\"" + os.getPath() + "\",\"md5\":\"m-os\",\"version\":\"T6V100000CN0002\"}]}");
            assertEquals(update.toString(), 0, update.status);
            assertEquals(List.of(PowerManager.REBOOT_RECOVERY_UPDATE), power.getRebootReasons());
            assertEquals("--update_package=" + os.getCanonicalPath() + "\n",
                    new String(Files.readAllBytes(ShadowRecoverySystem.COMMAND_FILE.toPath()), StandardCharsets.UTF_8));
            String record = NRouter.getInstance().navigation(ISharedPreference.class).getString("upgradeRecord", "");
            assertTrue(record, record.contains("\"packageType\":\"OS\"") && record.contains("\"md5\":\"m-os\""));
        }
    }

    @Test
    public void aTaskWhosePayloadCarriesTheCloudSourceIsDownloaded() {
        List<UpgradeInfo> handed = new ArrayList<>();
        SysUpgradeLoController controller = new SysUpgradeLoController();
        controller.upgradeApi = (UpgradeApi) Proxy.newProxyInstance(UpgradeApi.class.getClassLoader(),
                new Class<?>[]{UpgradeApi.class}, (p, m, a) -> {
                    if ("upgrade".equals(m.getName()) && a[0] instanceof List) {
                        handed.addAll((List<UpgradeInfo>) a[0]);
                    }
                    return null;
                });
        // a local caller passes on a cloud order: the payload names the cloud as its source
        UpgradeData data = JsonUtil.fromJson("{\"type\":\"APP\",\"source\":{\"type\":1,\"platform\":4},\"tasks\":"
                + "[{\"packageType\":\"APP\",\"source\":\"http://127.0.0.1/packages/app.apk\",\"md5\":\"m-app\",\"version\":\"1.0.0.0001\"}]}",
                UpgradeData.class);
        controller.upgrade(data, new Source(1, 1), 9, response -> { });
        assertEquals(1, handed.size());
        assertTrue(handed.get(0).isNeedDownload());
    }

    /** A handheld client, logged in with its source. */
    private static LocalClient handheld() throws Exception {
        LocalClient client = new LocalClient(16605, false);
        String sn = NRouter.getInstance().navigation(ISystemKernelInfoApi.class).getSn();
        LocalClient.Response login = client.request(0, 0, 0, "{\"sn\":\"" + sn + "\",\"username\":\""
                + LocalClient.defaultUsername() + "\",\"password\":\"" + LocalClient.defaultPassword()
                + "\",\"loginType\":0,\"source\":{\"type\":1,\"platform\":1}}");
        assertEquals(login.toString(), 0, login.status);
        return client;
    }
}
