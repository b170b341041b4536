/*
 * Extends logback's thread converter to print the thread name, a colon and the id of the thread
 * doing the conversion, e.g. "worker:42".
 */
package nova.system.sdk.inter.core.basecomponent.logger.loggerconfig;

import ch.qos.logback.classic.pattern.ThreadConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

public class NovaThreadConverter extends ThreadConverter {
    public NovaThreadConverter() {
    }

    @Override     public String convert(ILoggingEvent event) {
        return super.convert(event) + ":" + Thread.currentThread().getId();
    }
}
