/*
 * Adds ":id" to Logback's thread field. The name comes from the event, but the id comes from
 * whichever thread calls convert.
 */
package nova.android.runninglogservice.internal.configuration;

import ch.qos.logback.classic.pattern.ThreadConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

/**
 * @description: 获取线程name:id 形式。
 */
public class NovaThreadConverter extends ThreadConverter {
    @Override
    public String convert(ILoggingEvent event) {
        return super.convert(event) + ":" + Thread.currentThread().getId();
    }
}
