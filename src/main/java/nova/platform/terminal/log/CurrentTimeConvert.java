/*
 * Logback converter that prints the time at which the pattern is rendered, taken from
 * System.currentTimeMillis rather than from the event, as yyyy-MM-dd HH:mm:ss.SSS.
 */
package nova.platform.terminal.log;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CurrentTimeConvert extends ClassicConverter {
    private static final String DEFAULT_VALUE = "---";

    /**
     * SimpleDateFormat is not thread-safe, so each logging thread gets its own instance.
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
            SimpleDateFormat format = mThreadLocal.get();
            if(format != null) {
                result = format.format(System.currentTimeMillis());
            }
        } catch (Exception e) {
            // If formatting fails, "---" is printed in place of the time so the log line is still
            // written.
            result = DEFAULT_VALUE;
            e.printStackTrace();
        }
        return result;
    }
}
