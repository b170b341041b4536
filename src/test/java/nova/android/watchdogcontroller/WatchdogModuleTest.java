package nova.android.watchdogcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class WatchdogModuleTest {
    private static final String WATCHED = "com.example.watched";

    @Test
    public void aWatchedAppThatIsNotRunningIsStartedAgain() {
        ProgramHost.start(false);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = ProgramHost.installLauncherApp(WATCHED);

        Intent watch = new Intent("nova.android.intent.action.START_MONITOR_DAEMON").putExtra("packageName", WATCHED);
        // the modules start on a pool thread: wait for the watchdog's receiver
        assertNotNull(ProgramHost.await(() -> shadowOf(app).hasReceiverForIntent(watch) ? true : null, 15000));
        app.sendBroadcast(watch);

        // the watchdog looks at the running processes every 5 s
        Intent started = ProgramHost.await(() -> shadowOf(app).getNextStartedActivity(), 15000);
        assertNotNull(started);
        assertEquals(main, started.getComponent());
    }

    @Test
    public void aWatchedAppWithoutLauncherDoesNotStopTheChecks() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = ProgramHost.installLauncherApp("com.example.other");
        WatchdogModule module = new WatchdogModule();
        module.onCreate();

        // an uninstalled package, which has no launch intent, is watched before the other app
        Intent gone = new Intent("nova.android.intent.action.START_MONITOR_DAEMON").putExtra("packageName", "com.example.gone");
        app.sendBroadcast(gone);
        app.sendBroadcast(new Intent(gone).putExtra("packageName", main.getPackageName()));

        Intent started = ProgramHost.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && main.equals(next.getComponent()) ? next : null;
        }, 15000);
        module.onDestroy();
        assertNotNull(started);
    }
}
