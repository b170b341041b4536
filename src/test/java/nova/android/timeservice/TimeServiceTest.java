package nova.android.timeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;
import java.util.concurrent.FutureTask;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.slf4j.LoggerFactory;

import nova.android.commonlibrary.bean.Source;
import nova.android.localsessioncomponent.LocalClient;
import nova.android.moduleapi.NRouter;
import nova.android.timeservice.external.api.TimeServiceApi;
import nova.android.timeservice.external.bean.NtpConfigBean;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class TimeServiceTest {
    @Test
    public void aZoneChangeIsAppliedAndItsLongTimeChangeReloadsTheLogger() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        ProgramHost.start(false);
        // the modules start on a pool thread and the local server last: once it listens they are up
        new LocalClient(16605, false).close();
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        Logger root = context.getLogger(Logger.ROOT_LOGGER_NAME);
        ListAppender<ILoggingEvent> marker = new ListAppender<>();
        marker.setName("marker");
        marker.setContext(context);
        marker.start();
        root.addAppender(marker);

        // the time service the start path routes, through the SysSetting module's zone request;
        // off the main thread, which the SysSetting module answers on
        TimeServiceApi time = NRouter.getInstance().navigation(TimeServiceApi.class);
        FutureTask<Boolean> set = new FutureTask<>(() -> time.setTimeZoneId("Asia/Shanghai", new Source(), -1L));
        new Thread(set).start();
        assertTrue(ProgramHost.await(() -> set.isDone() ? get(set) : null, 15_000));
        assertEquals("Asia/Shanghai", time.getTimeZoneId());

        // the local clock moved by 8 h: the long-term time change reloads the logger's configuration,
        // which starts its appenders afresh (the marker goes with the reset, then console comes back)
        assertNotNull(ProgramHost.await(
                () -> root.getAppender("marker") == null && root.getAppender("console") != null ? true : null, 15_000));
    }

    @Test
    public void anNtpServerThatCannotBeResolvedIsRefused() throws Exception {
        NRouter.getInstance().init(RuntimeEnvironment.getApplication());
        TimeServiceApi time = NRouter.getInstance().navigation(TimeServiceApi.class);
        assertFalse(time.setNtpConfig(new NtpConfigBean(true, "ntp.example.invalid", null), new Source()));
    }

    private static Boolean get(FutureTask<Boolean> task) {
        try {
            return task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
