/*
 * Logback converter that adds a colon and a numeric thread id to the thread name logback already
 * prints for the event. The id comes from the thread running convert, not from the event.
 */
package nova.android.loggercomponent.convert;

import ch.qos.logback.classic.pattern.ThreadConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

public class NovaThreadConverter extends ThreadConverter {


    @Override
    public String convert(ILoggingEvent iLoggingEvent) {
        return super.convert(iLoggingEvent)+":"+Thread.currentThread().getId();
    }
}
