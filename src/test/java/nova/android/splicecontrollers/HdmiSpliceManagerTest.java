package nova.android.splicecontrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;
import nova.android.spliceservice.external.api.IHdmiSpliceApi;
import nova.android.spliceservice.external.bean.HdmiSpliceBean;
import nova.android.spliceservice.external.bean.SpliceInfo;
import nova.android.videosourceservice.external.api.IVideoSourceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device whose HDMI splice is enabled heads the chain and feeds the next device every second. */
@RunWith(RobolectricTestRunner.class)
public class HdmiSpliceManagerTest {
    /**
     * Synchronized because the manager's once-a-second sends call the fakes from another thread
     * while the test reads the list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private HdmiSpliceBean saved;

    private interface Answer {
        Object apply(String method, Object[] args);
    }

    /**
     * Every call is recorded as its method name plus its arguments, then answered by the Answer.
     */
    @SuppressWarnings("unchecked")
    private <T> T fake(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : java.util.Arrays.toString(a)));
            return answer.apply(m.getName(), a);
        });
    }

    @Test
    public void theHeadSendsSpliceBrightnessAndScreenPowerUntilItsSpliceIsOff() throws Exception {
        HdmiSpliceManager manager = HdmiSpliceManager.INSTANCE;
        // The splice fake keeps the bean it was given and returns it on get, so the manager reads
        // back what it saved.
        manager.setMHdmiSplice(fake(IHdmiSpliceApi.class, (m, a) -> {
            if (m.equals("setHdmiSplice")) saved = (HdmiSpliceBean) a[0];
            return m.equals("getHdmiSplice") ? saved : null;
        }));
        // getResolutionWidth answers 1920 and every other call 1080, so the height is 1080.
        manager.setMVideoSource(fake(IVideoSourceService.class, (m, a) -> m.equals("getResolutionWidth") ? 1920 : 1080));
        manager.setMBrightnessService(fake(BrightnessServiceApi.class, (m, a) -> 200));
        manager.setMScreenPowerService(fake(IScreenPowerServiceApi.class, (m, a) -> true));

        SpliceInfo info = new SpliceInfo(0, 0, 3840);
        manager.setHdmiSplice(new HdmiSpliceBean(true, info));
        // 1.5 s lets at least one one-second send run.
        Thread.sleep(1500);
        List<String> head = new ArrayList<>(calls);
        // Enabling saves the bean first, then stops the transceiver and starts it again with
        // false, in that order.
        assertEquals(List.of("setHdmiSplice[" + saved + "]", "stopHdmiTransceiver", "startHdmiTransceiver[false]"),
                head.subList(0, 3));
        assertTrue(head.toString(), head.contains("sendSpliceData[1920, 1080, " + info + "]"));
        assertTrue(head.contains("sendBrightness[200]"));
        assertTrue(head.contains("sendScreenPowerState[true]"));

        manager.setHdmiSplice(new HdmiSpliceBean(false, info));
        // Disabling starts the transceiver with true.
        Thread.sleep(200);
        assertTrue(calls.contains("startHdmiTransceiver[true]"));
        // Cleared so the check below sees only calls made after the splice was turned off.
        calls.clear();
        Thread.sleep(1500);
        // No send in another 1.5 s: the once-a-second feed has stopped.
        assertFalse(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("send")));
        assertEquals(Boolean.FALSE, saved.getEnable());
    }
}
