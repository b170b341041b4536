package nova.priv.terminal.syssetting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.router.RouterManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemProperties;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Supplier;

import nova.platform.terminal.hw.com.ShadowVfsDev;
import nova.android.hwprocessorcomponent.internal.tcc70.ISpiInterface;
import nova.priv.terminal.syssetting.controllers.SysSettingMobileController;
import nova.system.NovaRootService;
import nova.system.NovaSystemService;
import nova.system.sdk.inter.core.connection.NovaSystemBinderClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * The host's part of the program's start under Robolectric, which stands where the device and
 * Android stand: it sets the board's platform property and publishes the firmware's system
 * services the program looks up, then starts MainService as Android does (create, start command,
 * bind) and hands its binder to clients that bind the service's action. Robolectric has already
 * created SysSettingApplication from the manifest.
 */
public final class ProgramHost {
    public static final String ACTION = "nova.priv.terminal.syssetting.MainService";
    /** The device's factory data (see burnFactoryRecord). */
    public static final String SN = "T6HOST2024000123";
    public static final int MODEL_ID = 0x9601;
    public static final String AP_SSID_SUFFIX = "24000123";
    public static final String PRODUCTION_TIME = "2024-01-15 10:00:00";
    public static final String MAC = "02:00:5e:10:00:01";
    public static final String PRODUCT_NAME = "T6";
    /** The board's platform (ro.board.platform), one the code supports. */
    public static final String PLATFORM = "rk3368";

    private ProgramHost() {
    }

    public static ServiceController<MainService> start(boolean boot) {
        Application app = RuntimeEnvironment.getApplication();
        SystemProperties.set("ro.board.platform", PLATFORM);
        shadowOf(app).setSystemService("router", new RouterManager());
        SystemServiceStandIns.publish(app);
        ShadowServiceManager.addBinderService("novaroot", ISpiInterface.class, new NovaRootService());
        burnFactoryRecord();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(NovaSystemBinderClient.SERVICE_ACTION).setPackage(NovaSystemBinderClient.SERVICE_PACKAGE),
                new ComponentName(NovaSystemBinderClient.SERVICE_PACKAGE, NovaSystemService.class.getName()),
                new NovaSystemService(app));

        Intent intent = new Intent(ACTION).setPackage(app.getPackageName()).putExtra("boot", boot);
        ServiceController<MainService> service = Robolectric.buildService(MainService.class, intent)
                .create().startCommand(0, 1);
        IBinder binder = service.get().onBind(intent);
        ComponentName name = new ComponentName(app, MainService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(app.getPackageName()), name, binder);
        idle(0);
        // the SysSetting module binds its CommandService from a pool thread 500 ms into its first
        // start: the start ends once that connection has come, so that it can't land in a later one
        await(() -> SysSettingMobileController.mCommandImpl, 5000);
        return service;
    }

    /**
     * What the factory writes into the device: the system record /dev/systeminfo (sn, model id,
     * AP SSID suffix, production time, MAC; each value after its length) and the production info
     * /dev/block/mmcblk0p18 (24-byte header with the JSON length at 16, then the JSON).
     */
    public static void burnFactoryRecord() {
        byte[] record = new byte[512];
        record[0] = (byte) SN.length();
        put(record, 2, SN);
        record[32] = 2;
        record[33] = (byte) MODEL_ID;
        record[34] = (byte) (MODEL_ID >> 8);
        record[37] = (byte) AP_SSID_SUFFIX.length();
        put(record, 38, AP_SSID_SUFFIX);
        record[88] = (byte) PRODUCTION_TIME.length();
        put(record, 89, PRODUCTION_TIME);
        record[505] = 6;
        for (int i = 0; i < 6; i++) {
            record[506 + i] = (byte) Integer.parseInt(MAC.substring(3 * i, 3 * i + 2), 16);
        }
        byte[] json = ("{\"productInfo\":{\"productName\":\"" + PRODUCT_NAME + "\",\"modelId\":" + MODEL_ID
                + "},\"config\":{\"apSSIDPrefix\":\"AP\",\"apPassword\":\"12345678\",\"userName\":\"admin\","
                + "\"password\":\"123456\",\"videoSwitch\":0,\"displayDevice\":\"LED\",\"portConfig\":["
                + "{\"portNO\":1,\"isMainPort\":true,\"belongMainPort\":0},"
                + "{\"portNO\":2,\"isMainPort\":true,\"belongMainPort\":0}],\"packageMonitor\":[]}}")
                .getBytes(StandardCharsets.UTF_8);
        byte[] production = new byte[24 + json.length];
        production[16] = (byte) json.length;
        production[17] = (byte) (json.length >> 8);
        System.arraycopy(json, 0, production, 24, json.length);
        try {
            Files.createDirectories(ShadowVfsDev.node("/dev/block").toPath());
            Files.write(ShadowVfsDev.node("/dev/systeminfo").toPath(), record);
            Files.write(ShadowVfsDev.node("/dev/block/mmcblk0p18").toPath(), production);
            // the other nodes the device has: the FPGA solidify partition and the HDMI receiver's EDID
            Files.write(ShadowVfsDev.node("/dev/block/mmcblk0p17").toPath(), new byte[0]);
            Files.write(ShadowVfsDev.node("/dev/adv7612_misc").toPath(), new byte[256]);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void put(byte[] record, int offset, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, record, offset, bytes.length);
    }

    /**
     * Gives the package manager an installed app, packageName, whose .MainActivity is its
     * launcher activity (MAIN/LAUNCHER); returns that activity.
     */
    public static ComponentName installLauncherApp(String packageName) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packageManager.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
        return main;
    }

    /**
     * Runs the main looper for millis of real time, its clock going with the real one, as a
     * device's main thread would.
     */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            long now = System.currentTimeMillis();
            // the package manager finishes the uninstalls asked for meanwhile and forgets the
            // packages, as a full uninstall does (Robolectric would list them as uninstalled)
            ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
            packageManager.doPendingUninstallCallbacks();
            packageManager.getDeletedPackages().clear();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (now < end) {
                sleep(10);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What value gives once it is non-null, running the main looper in the meantime; null after
     * timeoutMillis.
     */
    public static <T> T await(Supplier<T> value, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        T result;
        while ((result = value.get()) == null && System.currentTimeMillis() < end) {
            idle(20);
        }
        return result;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
