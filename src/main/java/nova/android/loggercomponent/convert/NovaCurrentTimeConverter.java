/*
 * Logback pattern converter that prints the wall-clock time at the moment convert runs, formatted
 * to milliseconds. If formatting throws, it prints a fixed fallback string instead.
 */
package nova.android.loggercomponent.convert;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class NovaCurrentTimeConverter extends ClassicConverter {
    /**
     * SimpleDateFormat is not thread-safe, so each logging thread gets its own instance, created
     * on first use.
     */
    private final ThreadLocal<SimpleDateFormat> mThreadLocal = new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        }
    };

    @Override
    public String convert(ILoggingEvent iLoggingEvent) {
        String result = null;
        try {
            // The time is read when the event is rendered, not taken from the event's own
            // timestamp.
            result = mThreadLocal.get().format(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            result = DEFAULT_VALUE;
        }
        return result;
    }

    private static final String DEFAULT_VALUE = "---";
}
