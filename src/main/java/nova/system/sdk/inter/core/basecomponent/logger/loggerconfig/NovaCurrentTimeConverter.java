/*
 * Supplies a logback pattern converter that renders the wall-clock time at formatting, not the
 * event's own timestamp, as yyyy-MM-dd HH:mm:ss.SSS, and returns "---" if formatting fails.
 */
package nova.system.sdk.inter.core.basecomponent.logger.loggerconfig;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class NovaCurrentTimeConverter extends ClassicConverter {
    private static final String DEFAULT_VALUE = "---";
    /**
     * SimpleDateFormat is not thread-safe, so each logging thread lazily gets its own instance on
     * its first get().
     */
    private final ThreadLocal<SimpleDateFormat> mThreadLocal = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        }
    };

    public NovaCurrentTimeConverter() {
    }

    @Override     public String convert(ILoggingEvent event) {
        String result;
        try {
            SimpleDateFormat simpleDateFormat = this.mThreadLocal.get();
            // Reset on every call so a change to the JVM default time zone applies to the next
            // line.
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            result = simpleDateFormat.format(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            result = "---";
        }

        return result;
    }
}
