package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.IAlarmManager;
import android.content.Context;

import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import nova.android.syssettingcomponent.ISysSettingSpecialInterface;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingTimeControllerTest {
    /** Android's alarm service as far as the clock goes: it takes the times set. */
    public static final class AlarmService {
        /**
         * poll() does not wait, so the time has to be set before the reply arrives, or the
         * comparison gets null.
         */
        final LinkedBlockingQueue<Long> times = new LinkedBlockingQueue<>();

        public boolean setTime(long millis) {
            times.add(millis);
            return true;
        }
    }

    @Test
    public void timeZoneAndTimeReachTheAlarmServiceThroughTheMessengerAndTheSpecialBinder() throws Exception {
        AlarmService alarm = new AlarmService();
        // Registered before the host starts; the delegating proxy forwards the program's setTime
        // call to AlarmService.setTime by name.
        ShadowServiceManager.addBinderService(Context.ALARM_SERVICE, IAlarmManager.class,
                ReflectionHelpers.createDelegatingProxy(IAlarmManager.class, alarm));
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();

        MessengerClient.Reply zone = client.request(0x05, 0x04, "Asia/Tokyo");
        // The reply's text is the failure message, to show why a zone was refused.
        assertEquals(zone.toString(), 0, zone.status);
        assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
        // An empty zone ID is refused with status 2.
        assertEquals(2, client.request(0x05, 0x04, "").status);

        assertEquals(0, client.request(0x04, 0x04, 1_700_000_000_000L).status);
        assertEquals(Long.valueOf(1_700_000_000_000L), alarm.times.poll());

        // 0x33/0x05 returns a binder in replyTo; a setTime through it reaches the same alarm
        // service.
        MessengerClient.Reply binder = client.request(0x33, 0x05, null);
        assertEquals(0, binder.status);
        assertNotNull(binder.replyTo);
        ISysSettingSpecialInterface.Stub.asInterface(binder.replyTo.getBinder()).setTime(1_700_000_600_000L);
        assertEquals(Long.valueOf(1_700_000_600_000L), alarm.times.poll());
    }
}
