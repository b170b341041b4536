package nova.publ.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import nova.publ.serializable.LogOutputItem;
import nova.publ.trace.aidl.IPicker;

/**
 * The trace service's binder side: a client adds a log picker and a logcat receiver for info
 * lines, and a line it prints comes out in logcat from the service's own thread.
 */
@RunWith(RobolectricTestRunner.class)
public class TraceServiceImplTest {

    @Test
    public void printedInfoLineReachesLogcat() throws Exception {
        new Configuration(RuntimeEnvironment.getApplication()).setRunningLogILocation(1);
        TraceServiceImpl service = new TraceServiceImpl();

        assertEquals(0, service.addPicker(new IPicker(5, 0)));
        service.addFileOrLogcatPickerReceiver(5, 1);
        service.print(5, new LogOutputItem("2024-05-06 07:08:09", "I", "TraceTest", "hello"));

        long end = System.currentTimeMillis() + 5000;
        while (ShadowLog.getLogsForTag("TraceTest").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, ShadowLog.getLogsForTag("TraceTest").size());
        assertTrue(ShadowLog.getLogsForTag("TraceTest").get(0).msg.endsWith("hello"));
    }
}
