package nova.android.rotationcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemProperties;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.localsessioncomponent.LocalClient;
import nova.android.moduleapi.NRouter;
import nova.android.rotationcomponent.external.api.IRotationApi;
import nova.android.screeninfocomponent.external.api.IScreenInfoManagerApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {
    @Test
    public void aRotationGoesToTheSystemAndTurnsThePlayRect() throws Exception {
        // The modules start on a pool thread, so nothing is routed yet when this returns; the
        // client below waits for them.
        ProgramHost.start(false);
        // the modules start on a pool thread and the local server last: once it listens they are up
        new LocalClient(16605, false).close();
        // the rotation service the start path routes (the discovery reply reads its degree)
        IRotationApi rotation = NRouter.getInstance().navigation(IRotationApi.class);
        // The rotation starts at 0 degrees, so setting 1 below is a real change and returns true.
        assertEquals(0, rotation.getRotationDegree());

        // the SysSetting module sets it (0x29/04), off the main thread that answers
        assertTrue(offMain(() -> rotation.setRotation(1)));
        // Rotation 1 is kept as 90 degrees, both in the service and in the persisted system
        // property.
        assertEquals(90, rotation.getRotationDegree());
        assertEquals("90", SystemProperties.get("persist.sys.orientation"));
        ISoftSpace screen = NRouter.getInstance().navigation(ISoftSpace.class);
        Rect rect = NRouter.getInstance().navigation(IScreenInfoManagerApi.class).getDisplayRect();
        // At 90 degrees the play rect is turned: its width is the screen height and its height the
        // screen width.
        assertEquals(screen.getScreenHeight(), rect.width());
        assertEquals(screen.getScreenWidth(), rect.height());
        // the same rotation again changes nothing
        assertFalse(offMain(() -> rotation.setRotation(1)));
    }

    /**
     * Runs the call on a new thread and waits up to 15 s for its result; a poll returns null while
     * the task is still running.
     */
    private static boolean offMain(Callable<Boolean> call) {
        FutureTask<Boolean> task = new FutureTask<>(call);
        new Thread(task).start();
        return ProgramHost.await(() -> {
            try {
                return task.isDone() ? task.get() : null;
            } catch (Exception e) {
                // A failure inside the call is rethrown rather than returned as null, so it ends
                // the wait instead of looking like "still running".
                throw new IllegalStateException(e);
            }
        }, 15_000);
    }
}
