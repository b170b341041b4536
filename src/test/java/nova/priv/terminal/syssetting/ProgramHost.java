package nova.priv.terminal.syssetting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.router.RouterManager;
import android.os.IBinder;
import android.os.Looper;

import java.time.Duration;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part of the program's start under Robolectric, which stands where the device and
 * Android stand: it publishes the firmware's system services the program looks up, then starts
 * MainService as Android does (create, start command, bind) and hands its binder to clients that
 * bind the service's action. Robolectric has already created SysSettingApplication from the
 * manifest.
 */
public final class ProgramHost {
    public static final String ACTION = "nova.priv.terminal.syssetting.MainService";

    private ProgramHost() {
    }

    public static ServiceController<MainService> start(boolean boot) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setSystemService("router", new RouterManager());
        SystemServiceStandIns.publish(app);

        Intent intent = new Intent(ACTION).setPackage(app.getPackageName()).putExtra("boot", boot);
        ServiceController<MainService> service = Robolectric.buildService(MainService.class, intent)
                .create().startCommand(0, 1);
        IBinder binder = service.get().onBind(intent);
        ComponentName name = new ComponentName(app, MainService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(app.getPackageName()), name, binder);
        idle(0);
        return service;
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
            // the package manager finishes the uninstalls asked for meanwhile
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).doPendingUninstallCallbacks();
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
