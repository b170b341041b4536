package nova.android.playcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import nova.android.playerapi.player.aidl.IPlayerManager;

/**
 * The player's callbacks and its manager travel through their Proxy and Stub as a remote player
 * would call them: arguments and answers arrive unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCallbackBinderTest {

    /** A binder of another process: no local interface, calls go through transact. */
    private static IBinder remote(Binder stub) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void screenCallbackCallsArriveWithTheirArgumentsAndAnswers() throws Exception {
        List<String> calls = new ArrayList<>();
        Rect[] displayRect = {new Rect(1, 2, 300, 400)};
        IScreenCallback.Stub host = new IScreenCallback.Stub() {
            public boolean reportPlayerWaring(String programId, String mediaId, int errorType, String info) {
                calls.add("warn " + programId + " " + mediaId + " " + errorType + " " + info);
                return errorType > 0;
            }
            public void sendPlayLog(String playLogPath) { calls.add("log " + playLogPath); }
            public void setSpotState(int state) { calls.add("spot " + state); }
            public boolean isSyncPlay() { return true; }
            public String getMachineType() { return "RK356X"; }
            public String getProductName() { return null; }
            public void startPlayer() { calls.add("start"); }
            public Rect getDisplayRect() { return displayRect[0]; }
            public String getRTMedia() { return "{}"; }
            public void updateCheckError(int ret) { calls.add("check " + ret); }
            public String getMediaInfo(String path) { return "info:" + path; }
            public void setOrRemovePlayVideo(String path, boolean isAdd) { calls.add((isAdd ? "add " : "remove ") + path); }
            public String getFontType(String name) { return "font:" + name; }
            public boolean isNetOpen() { return false; }
        };
        IScreenCallback player = IScreenCallback.Stub.asInterface(remote(host));
        assertNotSame(host, player);

        assertTrue(player.reportPlayerWaring("p1", "m2", 3, "lost"));
        assertFalse(player.reportPlayerWaring("p1", "m2", 0, ""));
        player.sendPlayLog("/a/log.json");
        player.setSpotState(2);
        player.startPlayer();
        player.updateCheckError(-5);
        player.setOrRemovePlayVideo("/v.mp4", true);
        player.setOrRemovePlayVideo("/v.mp4", false);
        assertEquals(List.of("warn p1 m2 3 lost", "warn p1 m2 0 ", "log /a/log.json", "spot 2", "start",
                "check -5", "add /v.mp4", "remove /v.mp4"), calls);

        assertTrue(player.isSyncPlay());
        assertFalse(player.isNetOpen());
        assertEquals("RK356X", player.getMachineType());
        assertNull(player.getProductName());
        assertEquals("info:/m.mp4", player.getMediaInfo("/m.mp4"));
        assertEquals("font:Arial", player.getFontType("Arial"));
        assertEquals(new Rect(1, 2, 300, 400), player.getDisplayRect());
        displayRect[0] = null;
        assertNull(player.getDisplayRect());
    }

    @Test
    public void playerManagerSwitchesSyncPlayAndRestarts() throws Exception {
        List<String> calls = new ArrayList<>();
        IPlayerManager.Stub player = new IPlayerManager.Stub() {
            public boolean setSynPlayStatus(boolean sync) {
                calls.add("sync " + sync);
                return sync;
            }
            public void restart() { calls.add("restart"); }
        };
        IPlayerManager manager = IPlayerManager.Stub.asInterface(remote(player));
        assertTrue(manager.setSynPlayStatus(true));
        assertFalse(manager.setSynPlayStatus(false));
        manager.restart();
        assertEquals(List.of("sync true", "sync false", "restart"), calls);
    }
}
